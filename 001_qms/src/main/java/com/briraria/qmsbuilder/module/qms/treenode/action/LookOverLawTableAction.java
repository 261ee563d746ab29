/*
 * Builds a table of the laws linked to chapters and paragraphs, saves it as an Excel sheet and
 * opens the file through the Windows shell. run(IAction) deletes any earlier file at a fixed path,
 * stores the path without its .xls suffix and calls runCommon. runCommon chains createFile,
 * createTable and getElements under a wait cursor, then openFile adds the suffix back.
 * run(IProgressMonitor) performs the same create-and-open chain. The three Hashtable fields cache
 * loaded documents, chapters and paragraphs by id for the life of the instance, so later laws and
 * later runs on it reuse them instead of loading again.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Chapter;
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

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class LookOverLawTableAction implements IObjectActionDelegate, IRunnableWithProgress
{
    /**
     * Kept without the .xls suffix; setPath strips it and openFile adds it back.
     */
    private String path = null;
    
    /**
     * Looked up once when the instance is created, then used for the law query and every load by
     * id.
     */
    private CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
    private Hashtable<String, Document> docs = new Hashtable<String, Document>();
    private Hashtable<String, Chapter> chs = new Hashtable<String, Chapter>();
    private Hashtable<String, Paragraph> paras = new Hashtable<String, Paragraph>();
    
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
        
    }
    
    public void run(IAction action)
    {
        String pp = "c:/law.xls";
        File file = new File(pp);
        // Any earlier export at the same path is deleted before the new one is written.
        if (file.exists())
        {
            file.delete();
        }
        setPath(pp);
        runCommon();
    }
    
    public void selectionChanged(IAction action, ISelection selection)
    {
        
    }
    
    /**
     * Returns null without exporting when no path is set; otherwise returns the suffix-less path,
     * ready for openFile.
     */
    public String createFile()
    {
        if (path == null)
            return null;
        
        // An unopened shell hosts the table widgets only for the export, and finally disposes it
        // even when building or saving throws.
        Shell shell = new Shell();
        try
        {
            Table table = createTable(shell);
            ReportUtil.saveToExcle(path, "适用法规表", table);
        }
        finally
        {
            shell.dispose();
        }
        
        return path;
    }
    
    private Table createTable(Shell shell)
    {
        Composite container = new Composite(shell, SWT.NONE);
        
        FillLayout fillLayout = new FillLayout();
        container.setLayout(fillLayout);
        
        // Header order must match the six widths below, one width per column.
        String[] names =
        { "文件编号", "文件名称", "章节段落", "标题/标签", "适用法规名称", "法规条文" };
        
        TableViewer tableViewer = NewWidgets.createTableViewer(container, names, new int[]
        { 80, 80, 80, 80, 80, 120 }, false);
        
        tableViewer.setLabelProvider(new DocElementLawLabelProvider());
        tableViewer.setContentProvider(new TableViewerContentProvider());
        
        // getElements runs here, so all loading happens while the table is built.
        tableViewer.setInput(getElements());
        
        return tableViewer.getTable();
    }
    
    /**
     * Turns each law into one row by following its link. A Chapter link loads the chapter and its
     * document; a Paragraph link loads the paragraph, its chapter and that chapter's document. A
     * law with a null or other object name is skipped, as is any law whose linked record cannot be
     * loaded. Example: two laws on paragraphs of the same chapter load that chapter once; the
     * second time it comes from chs.
     */
    private List<LawTableElement> getElements()
    {
        List<QmsLaw> laws = manager.getQmsLawsOfChapterAndParagraph();
        List<LawTableElement> elements = new ArrayList<LawTableElement>();
        Chapter chapter;
        Document doc;
        Paragraph paragraph;
        LawTableElement element;
        for (int i = 0; i < laws.size(); i++)
        {
            QmsLaw law = laws.get(i);
            String objName = law.getObjectName();
            if (objName != null)
            {
                if (objName.equals("Chapter"))
                {
                    chapter = chs.get(law.getLinkId());
                    if (chapter == null)
                    {
                        chapter = (Chapter) manager.get(new Chapter(), law.getLinkId());
                        if (chapter == null)
                            continue;
                        chs.put(law.getLinkId(), chapter);
                    }
                    
                    // The chapter's document reference only supplies the id used as the cache key;
                    // the full record is loaded by that id when it is not cached.
                    doc = chapter.getDocument();
                    doc = docs.get(doc.getId());
                    if (doc == null)
                    {
                        doc = chapter.getDocument();
                        doc = (Document) manager.get(new Document(), doc.getId());
                        if (doc == null)
                            continue;
                        docs.put(doc.getId(), doc);
                    }
                    
                    element = new LawTableElement();
                    element.setChpName(chapter.getName());
                    element.setDocName(doc.getName());
                    element.setDocSerial(doc.getSerial());
                    // Chapter rows also carry the law's issuing organisation, issue date and
                    // in-force date; paragraph rows set only the law itself.
                    element.setType("章节");
                    element.setLaw(law);
                    element.setOrg(law.getIssueOrg());
                    element.setDate(law.getIssueDate());
                    element.setPutinforceDate(law.getPutinforceDate());
                    
                    elements.add(element);
                }
                else if (objName.equals("Paragraph"))
                {
                    paragraph = paras.get(law.getLinkId());
                    if (paragraph == null)
                    {
                        paragraph = (Paragraph) manager.get(new Paragraph(), law.getLinkId());
                        if (paragraph == null)
                            continue;
                        paras.put(law.getLinkId(), paragraph);
                    }
                    
                    chapter = paragraph.getChapter();
                    chapter = chs.get(chapter.getId());
                    if (chapter == null)
                    {
                        chapter = paragraph.getChapter();
                        chapter = (Chapter) manager.get(new Chapter(), chapter.getId());
                        if (chapter == null)
                            continue;
                        chs.put(chapter.getId(), chapter);
                    }
                    
                    doc = chapter.getDocument();
                    doc = docs.get(doc.getId());
                    if (doc == null)
                    {
                        doc = chapter.getDocument();
                        doc = (Document) manager.get(new Document(), doc.getId());
                        if (doc == null)
                            continue;
                        docs.put(doc.getId(), doc);
                    }
                    
                    element = new LawTableElement();
                    // The paragraph's name fills the same chapter-name field that chapter rows
                    // use.
                    element.setChpName(paragraph.getName());
                    element.setDocName(doc.getName());
                    element.setDocSerial(doc.getSerial());
                    element.setType("段落");
                    element.setLaw(law);
                    
                    elements.add(element);
                }
            }
        }
        
        return elements;
    }
    
    /**
     * Appends .xls when missing, so a stored path ending in report becomes report.xls, then asks
     * cmd's start command to open it with the associated program. The empty quoted argument is
     * read by start as the window title, so the path is not taken for one. A launch error is
     * logged and printed, not rethrown.
     */
    public void openFile(String path)
    {
        if (path == null)
            return;
        
        if (!path.endsWith(".xls"))
            path += ".xls";
        
        try
        {
            Runtime.getRuntime().exec(new String[] { "cmd", "/c", "start", "\"\"", path });
        }
        catch (IOException e)
        {
            Activator.getDefault().error("打开适用法规表时错误！", e);
            
            e.printStackTrace();
        }
    }
    
    /**
     * Progress-monitor form of runCommon, with an unknown amount of work and no cursor change.
     */
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
        monitor.beginTask("生成适用法规表", IProgressMonitor.UNKNOWN);
        
        openFile(createFile());
        
        monitor.done();
    }
    
    /**
     * Shows a wait cursor during generation and sets the arrow back afterwards. The display's
     * system cursors are used for each change.
     */
    public void runCommon()
    {
        // Display.getCurrent() is non-null only on the UI thread, so this method must be called
        // there.
        Shell active = Display.getCurrent().getActiveShell();
        active.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_WAIT));
        try
        {
            openFile(createFile());
        }
        finally
        {
            // The arrow cursor is restored even if creating or opening the file throws.
            active.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW));
        }
    }
    
    public String getPath()
    {
        return path;
    }
    
    /**
     * Example: report.xls is stored as report, report stays report, and null stays null. Only the
     * last dot is cut, so a.b.xls becomes a.b.
     */
    public void setPath(String path)
    {
        if (path != null)
        {
            if (path.endsWith(".xls"))
            {
                int index = path.lastIndexOf(".");
                path = path.substring(0, index);
            }
        }
        
        this.path = path;
    }
    
}
