/*
 * Builds the applicable-regulations spreadsheet and opens it. run clears the lookup caches,
 * reserves a temporary .xls path, and runs this object in a cancellable progress dialog on a
 * worker thread. run(monitor) then calls createFile, which switches to the UI thread, fills a
 * hidden table from laws attached to chapters, paragraphs, chapter definitions and documents, and
 * saves it through ReportUtil. The saved path is then passed to openFile. The four Hashtables
 * cache loaded records by id so the same id is not fetched again during one build.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.base.util.ChapterOrderUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.report.ReportUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.qmsbuilder.module.qms.law.DocElementLawLabelProvider;
import com.briraria.qmsbuilder.module.qms.law.LawTableElement;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 生成并打开适用法规一览表
 *
 */
public class BuildLawTableAction extends AbstractBaseAction implements IObjectActionDelegate, IRunnableWithProgress  {
	/**
	 * Stored without the .xls extension (see setPath), and null until a temporary file is first
	 * created.
	 */
	private String path = null;
	private QMSDocumentManager qmsDoucmentManager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
	
	/**
	 * Caches keyed by record id, filled while rows are built and emptied at the start of each run
	 * so every run reads current data.
	 */
	private Hashtable<String, Document> docs = new Hashtable<String, Document>();
	private Hashtable<String, Chapter> chs = new Hashtable<String, Chapter>();
	private Hashtable<String, ChapterDef> chDefs = new Hashtable<String, ChapterDef>();
	private Hashtable<String, Paragraph> paras = new Hashtable<String, Paragraph>();
	
    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        
    }

    @Override
    public void run() {
    	Shell shell = Display.getCurrent().getActiveShell();
    	
    	clear();
    	
    	// 创建临时文件
    	String fileName = UUID.randomUUID().toString();
    	File tmpFile = null;
    	try {
			// createTempFile creates an empty file with a random name. On failure the error is
			// logged and the dialog still runs with whatever path was set before.
			tmpFile = File.createTempFile(fileName, ".xls");
			this.setPath(tmpFile.getAbsolutePath());
		} catch (IOException e1) {
			Activator.getDefault().error("创建临时文件时错误！", e1);
			e1.printStackTrace();
		}
		
    	ProgressMonitorDialog d = new ProgressMonitorDialog(shell);
    	try {
			// fork=true runs run(monitor) off the UI thread and cancelable=true shows a cancel
			// button, which is why createFile needs syncExec to build widgets.
			d.run(true, true, this);
		} catch (InvocationTargetException e) {
			Activator.getDefault().error("创建使用法规表时错误！", e);
			e.printStackTrace();
		} catch (InterruptedException e) {
			Activator.getDefault().error("创建使用法规表时错误！", e);
			e.printStackTrace();
		}
    }
    
    private void clear() {
    	docs.clear();
    	chs.clear();
    	chDefs.clear();
    	paras.clear();
    }
    
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
    }
    
    /**
     * Returns null when no path is set. The table is built only to be written to the spreadsheet
     * in its own Shell on the UI thread; it is never shown.
     */
    public String createFile() {
    	if (this.path == null) return null;
    	
    	final Display display = Display.getDefault();
    	// syncExec blocks the worker thread until the runnable ends, so saving has finished before
    	// the path is returned.
    	display.syncExec(new Runnable() { public void run() {
		Shell shell = new Shell(display);
		
		Table table = createTable(shell);
		ReportUtil.saveToExcle(path, "适用法规表", table);
		// Disposing the Shell also disposes the container and table created in it.
		shell.dispose();
    	}});

		return this.path;
    }
    
    private Table createTable(Shell shell) {
    	Composite container = new Composite(shell, SWT.NONE);
    	container.setLayout(new org.eclipse.swt.layout.FillLayout());
    	// The nine column titles pair with the nine widths below, and the last column, for the
    	// regulation text, is wider.
    	String[] names = { "文件编号", "文件名称", "章节段落", "章节标题/段落标签", "法规名称", "颁布机构", "颁布日期", "施行日期", "法规条文" };
		TableViewer tableViewer = NewWidgets.createTableViewer(container,
				names, new int[] { 80, 80, 80, 80, 80, 80, 80, 80, 120 },
				false);
		tableViewer.setLabelProvider(new DocElementLawLabelProvider());
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setInput(getElements());
		return tableViewer.getTable();
    }
    
    /**
     * Gives one row per chapter created from each ChapterDef a law is attached to, so a law on a
     * definition used by three chapters gives three rows. Laws whose definition cannot be loaded
     * are skipped.
     */
    private List<LawTableElement> getDefElements() {
    	List<QmsLaw> lawDefs = manager.getQmsLawsOfObjectName("ChapterDef");
    	List<LawTableElement> elements = new ArrayList<LawTableElement>();
    	if (lawDefs == null) return elements;
		for (int j = 0; j < lawDefs.size(); j++) {
			QmsLaw qldef = (QmsLaw)lawDefs.get(j);
			if (qldef == null) continue;
			
			ChapterDef chapterDef = chDefs.get(qldef.getLinkId());
			if (chapterDef == null) {
				chapterDef = (ChapterDef)manager.get(new ChapterDef(), qldef.getLinkId());
				if (chapterDef == null) continue;
				else chDefs.put(qldef.getLinkId(), chapterDef);
			}
			
			List<Chapter> chapters = qmsDoucmentManager.getChaptersByChapterDef(chapterDef.getId());
			if (chapters != null) {
				for(Chapter chapter : chapters) {
					LawTableElement element = this.createLawTableElementByChapterDef(chapter.getId(), qldef);
					if (element != null) {
						elements.add(element);
					}
				}
			}
		}
		
		return elements;
    }
    
    /**
     * Gives one row per law attached to a Document; laws whose document cannot be loaded are
     * skipped.
     */
    private List<LawTableElement> getDocElements() {
    	List<LawTableElement> elements = new ArrayList<LawTableElement>();
    	List<QmsLaw> lawDefs = manager.getQmsLawsOfObjectName("Document");
    	if (lawDefs == null) return elements;
		for (int j = 0; j < lawDefs.size(); j++) {
			QmsLaw qldef = (QmsLaw)lawDefs.get(j);
			if (qldef == null) continue;
			LawTableElement element = this.createLawTableElementByDoc(qldef.getLinkId(), qldef);
			if (element != null) {
				elements.add(element);
			}
		}
		return elements;
    }
    
    /**
     * Rows from this method carry no chapter name or chapter serial, only document and law fields.
     */
    private LawTableElement createLawTableElementByDoc(String docId, QmsLaw law) {
    	Document doc = docs.get(docId);
		if (doc == null) {
			doc = (Document)manager.get(new Document(), docId);
			if (doc == null) return null;
			docs.put(doc.getId(), doc);
		}
		
		LawTableElement element = new LawTableElement();
		element.setDocName(doc.getName());
		element.setDocSerial(doc.getSerial());
		
		element.setLaw(law);
		element.setOrg(law.getIssueOrg());
		element.setDate(law.getIssueDate());
		element.setPutinforceDate(law.getPutinforceDate());
    	return element;
    }
    
    /**
     * Resolves the chapter and its document through the caches and returns null when either cannot
     * be loaded, so the caller drops that row.
     */
    private LawTableElement createLawTableElementByChapterDef(String chapterId, QmsLaw law) {
    	Chapter chapter = chs.get(chapterId);
		if (chapter == null) {
			chapter = (Chapter)manager.get(new Chapter(), chapterId);
			if (chapter == null) return null;
			chs.put(chapterId, chapter);
		}
		
		Document doc = chapter.getDocument();
		Document tmpDoc = docs.get(doc.getId());
		// When the document is already cached, the row uses the chapter's own document reference.
		// Otherwise it uses the freshly loaded document, which is then cached.
		if (tmpDoc == null) {
			doc = (Document)manager.get(new Document(), doc.getId());
			if (doc == null) return null;
			docs.put(doc.getId(), doc);
		}
		
		LawTableElement element = new LawTableElement();
		element.setChpName(chapter.getName());
		element.setDocName(doc.getName());
		element.setDocSerial(doc.getSerial());
		// The chapter serial fills the chapter/paragraph column through setType.
		String chSerial = ChapterSerialUtil.getChapterSerial(chapter, ChapterOrderUtil.getIChapterOrder());
		element.setType(chSerial);     
		
		element.setLaw(law);
		element.setOrg(law.getIssueOrg());
		element.setDate(law.getIssueDate());
		element.setPutinforceDate(law.getPutinforceDate());
    	return element;
    }
    
    /**
     * Rows come in three groups in this order: chapter and paragraph laws, then chapter-definition
     * laws, then document laws. Laws with a null or other object name produce no row here.
     */
    private List<LawTableElement> getElements() {
    	List<QmsLaw> laws = manager.getQmsLawsOfChapterAndParagraph();
    	List<LawTableElement> elements = new ArrayList<LawTableElement>();
    	for(int i = 0; i < laws.size(); i++) {
    		QmsLaw law = laws.get(i);
    		
    		String objName = law.getObjectName();
    		if (objName == null) continue;
    		if (objName.equals("Chapter")) {
    			LawTableElement element = this.createLawTableElementByChapterDef(law.getLinkId(), law);
    			if (element != null) {
    				elements.add(element);
    			}
    		} else if(objName.equals("Paragraph")) {
    			Paragraph paragraph = paras.get(law.getLinkId());
    			if (paragraph == null) {
    				paragraph = (Paragraph)manager.get(new Paragraph(), law.getLinkId());
    				if (paragraph == null) continue;
    				else paras.put(law.getLinkId(), paragraph);
    			}
    			
    			Chapter chapter = paragraph.getChapter();
    			// The paragraph's chapter reference is replaced by the cached copy when present,
    			// otherwise loaded by id and cached. A chapter that cannot be loaded skips the
    			// law.
    			chapter = chs.get(chapter.getId());
    			String pathSerial = "";
    			if (chapter == null) {
		    		chapter = paragraph.getChapter();
		    		chapter = (Chapter)manager.get(new Chapter(), chapter.getId());
		    		if (chapter == null) continue;
		    		chs.put(chapter.getId(), chapter);
    			}
    			List<Paragraph> pathList = chapter.getParagraphs();
    			
    			// Gives a one-based position in the chapter's paragraph list. The third paragraph
    			// has index 2 and gives 3, so the label is the chapter serial followed by " 第3段".
    			// A paragraph missing from the list gives 0.
    			int pathIndex = pathList.indexOf(paragraph)+1;
    			pathSerial = ChapterSerialUtil.getChapterSerial(chapter, ChapterOrderUtil.getIChapterOrder());
    			// A null serial becomes empty, so the label is just the paragraph position.
    			if (pathSerial == null) {
    				pathSerial = "";
    			}
    			if (pathIndex == 0) 
    				System.out.println();
    			pathSerial += (" 第"+(pathIndex)+"段");    			

	    		Document doc = chapter.getDocument();
				doc = docs.get(doc.getId());
				if (doc == null) {
					doc = chapter.getDocument();
					doc = (Document)manager.get(new Document(), doc.getId());
					if (doc == null) continue;
					docs.put(doc.getId(), doc);
				}

    			LawTableElement element = new LawTableElement();
				// For paragraph rows the name column shows the paragraph name rather than a
				// chapter name.
				element.setChpName(paragraph.getName());
				element.setDocName(doc.getName());
				element.setDocSerial(doc.getSerial());
				
				element.setType(pathSerial);

    			element.setLaw(law);
    			element.setOrg(law.getIssueOrg());
    			element.setDate(law.getIssueDate());
    			element.setPutinforceDate(law.getPutinforceDate());
    			elements.add(element);
    		}
    	}
    	
    	elements.addAll(getDefElements());
    	elements.addAll(getDocElements());
    	
    	
    	return elements;
    }
    
    public void openFile(String path) {
    	if (path == null) return;
    	// Adds back the extension that setPath stripped.
    	if (!path.endsWith(".xls")) path = path +".xls";
    	try {
			// Asks the Windows shell to open the file with its associated program. The empty
			// quoted argument fills start's window-title slot, so a quoted path is not taken as
			// the title.
			Runtime.getRuntime().exec(new String[] { "cmd", "/c", "start", "\"\"", path });
		} catch (IOException e) {
			 Activator.getDefault().error("打开适用法规表时错误！", e);
			e.printStackTrace();
		}
    }

	/**
	 * Runs on the dialog's worker thread. beginTask with -1 (IProgressMonitor.UNKNOWN) shows an
	 * indeterminate bar, since the work has no counted steps.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		monitor.beginTask("生成适用法规表", -1);
		
		this.openFile(this.createFile());
		monitor.done();
	}

	public String getPath() {
		return path;
	}

	/**
	 * Drops a trailing .xls so the stored path has no extension: "/tmp/abc.xls" becomes
	 * "/tmp/abc". createFile saves to that path and openFile appends .xls again. Null and other
	 * paths are stored unchanged.
	 */
	public void setPath(String path) {
		if (path != null && path.endsWith(".xls")) {
			int index = path.lastIndexOf(".");
			path = path.substring(0, index);
		}
		this.path = path;
	}
	
	

}
