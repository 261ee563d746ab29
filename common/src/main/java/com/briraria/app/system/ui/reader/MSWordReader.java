/*
 * Turns a Word .doc or a PDF into a flat import XML written to a temp file. toXMLTempFile picks
 * the reader by extension, and both readers append to the same root through add, which cleans the
 * text and chooses title or paragraph. readDoc takes each paragraph's level from its style name or
 * outline level. readPdf first collects every line with its font size and paragraph flag, then
 * works out the body size and heading levels from the whole document before merging lines into
 * elements.
 */
package com.briraria.app.system.ui.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.StyleDescription;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * 读取要导入的 Word 文件（.doc，Apache POI HWPF）或 PDF 文件（Apache PDFBox），写成导入用的 XML：
 * 根元素 document（name 为文件名），其下依次为标题 title（level 为级别，从1起）和正文 paragraph。
 * Word 的标题为"标题 n"/"heading n"样式或有大纲级别的段落；PDF 的标题为字号大于正文的行，
 * 字号越大级别越高。表格和图片不导入。
 */
public class MSWordReader {

    private static final Pattern HEADING = Pattern.compile("(?i)(heading|标题)\\s*(\\d)");

    /** XML 中不允许的控制字符，以及 Word 的域和图片标记 */
    private static final Pattern CONTROL = Pattern.compile("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]");

    /** 把文件转成导入用的 XML 临时文件，返回其路径 */
    public String toXMLTempFile(String path) throws IOException {
        org.dom4j.Document xml = DocumentHelper.createDocument();
        Element root = xml.addElement("document");
        String name = new File(path).getName();
        // For Manual.v2.doc the name attribute is Manual.v2; only the last extension is cut, and a
        // name without a dot is kept whole.
        root.addAttribute("name", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        // The extension check ignores case, and any extension other than .pdf goes to the Word
        // reader.
        if (path.toLowerCase().endsWith(".pdf")) {
            readPdf(path, root);
        } else {
            readDoc(path, root);
        }
        // The temp file is removed when the JVM exits, so the caller must use it within the same
        // run.
        File file = File.createTempFile("import", ".xml");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            // With an empty indent and no newlines, the XML is written as one line in UTF-8.
            XMLWriter writer = new XMLWriter(out, new OutputFormat("", false, "UTF-8"));
            writer.write(xml);
            writer.flush();
        }
        return file.getAbsolutePath();
    }

    public byte[] readByte(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }

    private void add(Element root, int level, String text) {
        // Text is stripped of control characters and trimmed; an empty result adds nothing, so
        // blank paragraphs and empty titles disappear.
        text = CONTROL.matcher(text).replaceAll("").trim();
        if (text.isEmpty()) {
            return;
        }
        // Level 0 means body text; any positive level becomes a title carrying that number.
        if (level > 0) {
            root.addElement("title").addAttribute("level", String.valueOf(level)).setText(text);
        } else {
            root.addElement("paragraph").setText(text);
        }
    }

    private void readDoc(String path, Element root) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            HWPFDocument doc = new HWPFDocument(in);
            Range range = doc.getRange();
            for (int i = 0; i < range.numParagraphs(); i++) {
                Paragraph p = range.getParagraph(i);
                // Paragraphs inside tables are skipped, which keeps table text out of the XML.
                if (p.isInTable()) {
                    continue;
                }
                StyleDescription style = doc.getStyleSheet().getStyleDescription(p.getStyleIndex());
                Matcher m = HEADING.matcher(style == null || style.getName() == null ? "" : style.getName());
                // The style name takes precedence over the outline level. A style named Heading 2
                // gives level 2, while a plain-styled paragraph with outline level 0 gives level
                // 1. An outline level outside 0..8 gives 0, which means body text.
                int level = m.find() ? Integer.parseInt(m.group(2)) : (p.getLvl() >= 0 && p.getLvl() < 9 ? p.getLvl() + 1 : 0);
                // stripFields removes Word field codes before add filters control characters.
                add(root, level, Range.stripFields(p.text()));
            }
        }
    }

    private void readPdf(String path, Element root) throws IOException {
        // 每行的文字、字号和是否开始新段落
        final List<Object[]> lines = new ArrayList<Object[]>();
        // Counts characters per font size over the whole document; this is used afterwards to find
        // the body size.
        final Map<Float, Integer> chars = new HashMap<Float, Integer>();
        PDFTextStripper stripper = new PDFTextStripper() {
            private StringBuilder line = new StringBuilder();
            private float size = 0;
            private boolean start = true;

            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                for (TextPosition p : positions) {
                    // Sizes are rounded to the nearest half point, and the largest size on the
                    // line wins. For example, 10.3 and 11.8 become 10.5 and 12.0, so the line's
                    // size is 12.0.
                    size = Math.max(size, Math.round(p.getFontSizeInPt() * 2) / 2f);
                }
                // Each text run adds its length under the line's maximum size so far, so an early
                // run can count under a smaller size than the one the line ends with.
                chars.merge(size, text.length(), Integer::sum);
                line.append(text);
            }

            @Override
            protected void writeWordSeparator() {
                line.append(' ');
            }

            @Override
            protected void writeLineSeparator() {
                endLine();
            }

            @Override
            protected void writeParagraphStart() {
                // A paragraph start closes the pending line and marks the next stored line as the
                // start of a paragraph.
                endLine();
                start = true;
            }

            @Override
            protected void writeParagraphEnd() {
                endLine();
            }

            @Override
            protected void endDocument(PDDocument document) {
                endLine();
            }

            private void endLine() {
                // Whitespace-only lines are dropped and do not use up the start flag; size resets
                // so the next line is measured from zero.
                if (line.toString().trim().length() > 0) {
                    lines.add(new Object[] { line.toString().trim(), size, start });
                    start = false;
                }
                line.setLength(0);
                size = 0;
            }
        };
        // Sorting by position puts text in page-coordinate reading order rather than
        // content-stream order.
        stripper.setSortByPosition(true);
        try (PDDocument pdf = PDDocument.load(new File(path))) {
            // getText drives the callbacks above. Its returned string is ignored, because all data
            // is gathered in lines and chars.
            stripper.getText(pdf);
        }
        // The body size is the size with the most characters; for counts {10.5: 4000, 14.0: 300}
        // the body is 10.5. On a tie, the entry the HashMap visits first is kept, and an empty map
        // leaves the body at 0.
        float body = 0;
        for (Map.Entry<Float, Integer> e : chars.entrySet()) {
            if (body == 0 || e.getValue() > chars.get(body)) {
                body = e.getKey();
            }
        }
        // 大于正文的字号由大到小为 1、2、3…级标题
        TreeSet<Float> headings = new TreeSet<Float>();
        for (Object[] l : lines) {
            // A line is a heading only if its size exceeds the body by more than half a point.
            // With a body of 10.5, an 11.0 line stays body text and an 11.5 line becomes a
            // heading.
            if ((Float) l[1] > body + 0.5f) {
                headings.add((Float) l[1]);
            }
        }
        // Distinct heading sizes are listed largest first, so sizes {18, 14, 12} map to levels 1,
        // 2 and 3.
        List<Float> levels = new ArrayList<Float>(headings.descendingSet());
        int level = -1;
        StringBuilder text = new StringBuilder();
        for (Object[] l : lines) {
            // indexOf returns -1 for a body-sized line, which gives level 0.
            int lineLevel = levels.indexOf(l[1]) + 1;
            String s = (String) l[0];
            // Consecutive lines at the same level merge into one element; a change of level or a
            // paragraph-start flag flushes the buffer first.
            if (text.length() > 0 && (lineLevel != level || (Boolean) l[2])) {
                add(root, level, text.toString());
                text.setLength(0);
            }
            // 英文行之间加空格，中文行直接相连
            if (text.length() > 0 && Character.isLetterOrDigit(text.charAt(text.length() - 1))
                    && text.charAt(text.length() - 1) < 128 && s.charAt(0) < 128) {
                // For example, quality followed by system becomes quality system, because both
                // sides are ASCII and the buffer ends in a letter.
                text.append(' ');
            }
            text.append(s);
            level = lineLevel;
        }
        // Flushes the last buffer. If no lines were read, the text is empty and add writes
        // nothing.
        add(root, level, text.toString());
    }
}
