/*
 * Adds click-to-sort behaviour to the columns of a TableViewer that shows Paragraph or Document
 * rows. Each method snapshots the column headers and prebuilds an ascending and a descending
 * sorter for each sortable column. It then attaches a listener to every column that toggles that
 * column's own direction, marks its header with an arrow and sets the matching sorter. The columns
 * must exist before the call, because only the columns present at that moment get listeners.
 */
package com.briraria.qmsbuilder.module.syn.sorter;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

public class SorterUtil {

	public static void addColSortListenerToParagraphs(final TableViewer tv){
		
		final TableColumn[] tableColumn = tv.getTable().getColumns();
		
		final ViewerSorter aSorter0 = new ParagraphSorter(ParagraphSorter.ORDER_STR);
		final ViewerSorter aSorter1 = new ParagraphSorter(-ParagraphSorter.ORDER_STR);
		final ViewerSorter bSorter0 = new ParagraphSorter(ParagraphSorter.TYPE);
		final ViewerSorter bSorter1 = new ParagraphSorter(-ParagraphSorter.TYPE);
		final ViewerSorter cSorter0 = new ParagraphSorter(ParagraphSorter.NAME);
		final ViewerSorter cSorter1 = new ParagraphSorter(-ParagraphSorter.NAME);
		
		final int columns = tableColumn.length;
		// Header texts as they were when the listeners were installed. Every click rewrites the
		// headers from this array, which removes arrows left by earlier clicks and overwrites any
		// later renames.
		final String[] initialized = new String[columns];
		for(int i=0; i<columns; i++)
			initialized[i] = tableColumn[i].getText();
		
		for(int k=0; k<columns; k++){
			
			final int kk = k;
			tableColumn[k]
			           .addSelectionListener(new SelectionAdapter() {	        	   
			        	   // Each column keeps its own toggle, starting at false, so the first
			        	   // click on a column sorts ascending and shows ▲. For example, clicking
			        	   // column 0, then column 1, then column 0 again sets column 0's flag to
			        	   // true and then to false, so the third click sorts it descending.
			        	   boolean sortType = false;
			        	   
			        	   public void widgetSelected(SelectionEvent e) {
			        		   sortType = !sortType;
			        		   
			        		   tableColumn[kk].setText("");
			        		   for(int i=0; i<columns; i++){
			        			   if(i!=kk) 
			        				   tableColumn[i].setText(initialized[i]); 
			        		   }
				        	   if(sortType) tableColumn[kk].setText(initialized[kk] + "  ▲");
				        	   else if(!sortType) tableColumn[kk].setText(initialized[kk] + "  ▼");
				        	   
				        	   // Column 0 maps to the index sorter, column 1 to type and column 2
				        	   // to name. Clicking a higher column changes its header arrow but
				        	   // keeps the current sorter.
				        	   if(kk == 0)//序号
				        		   tv.setSorter(sortType?aSorter0:aSorter1);
				        	   else if(kk == 1)//类型
				        		   tv.setSorter(sortType?bSorter0:bSorter1);
				        	   else if(kk == 2)//名称
				        		   tv.setSorter(sortType?cSorter0:cSorter1);
			           }
			});
		}
	}
	
	public static void addColSortListenerToDocuments(final TableViewer tv){
		
		final TableColumn[] tableColumn = tv.getTable().getColumns();

		final ViewerSorter aSorter0 = new DocumentSorter(DocumentSorter.SERIAL);
		final ViewerSorter aSorter1 = new DocumentSorter(-DocumentSorter.SERIAL);
		final ViewerSorter bSorter0 = new DocumentSorter(DocumentSorter.NAME);
		final ViewerSorter bSorter1 = new DocumentSorter(-DocumentSorter.NAME);
		
		final int columns = tableColumn.length;
		final String[] initialized = new String[columns];
		for(int i=0; i<columns; i++)
			initialized[i] = tableColumn[i].getText();
		
		for(int k=0; k<columns; k++){
			
			final int kk = k;
			tableColumn[k]
			           .addSelectionListener(new SelectionAdapter() {	        	   
			        	   boolean sortType = false;
			        	   
			        	   public void widgetSelected(SelectionEvent e) {
			        		   sortType = !sortType;
			        		   
			        		   tableColumn[kk].setText("");
			        		   for(int i=0; i<columns; i++){
			        			   if(i!=kk)
			        				   tableColumn[i].setText(initialized[i]); 
			        		   }		        			   
				        	   if(sortType) tableColumn[kk].setText(initialized[kk] + "  ▲");
				        	   else if(!sortType) tableColumn[kk].setText(initialized[kk] + "  ▼");
				        	   
				        	   if(kk == 0)
				        		   tv.setSorter(sortType?aSorter0:aSorter1);
				        	   else if(kk == 1)
				        		   tv.setSorter(sortType?bSorter0:bSorter1);
			           }
			});
		}
	}	
}
