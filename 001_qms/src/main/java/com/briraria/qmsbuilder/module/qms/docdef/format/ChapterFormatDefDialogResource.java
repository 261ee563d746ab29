/*
 * Holds the per-level chapter formats for the dialog, indexed by level number, plus a temporary
 * list that edits are saved into; imbarkData finally hands that list to the DocumentDef.
 * levelLocks records which levels have been read: an unread level comes from chapterFormat, and a
 * read one from tmpFormat.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;

import java.util.List;

public class ChapterFormatDefDialogResource {
  private List<ChapterFormat> chapterFormat = null;
  private ChapterFormat currentFormat = null;
  private DocumentDef documentDef = null;
  private List<ChapterFormat> tmpFormat = null;
  private int currentLevel = -1;
  // 用于标记该层及以上是否修改的标志，
  private boolean[] levelLocks = new boolean[10];

  public DocumentDef getDocumentDef() {
    return documentDef;
  }

  public void setDocumentDef(DocumentDef documentDef) {
    this.documentDef = documentDef;
  }

  public List<ChapterFormat> getChapterFormat() {
    return chapterFormat;
  }

  public void setChapterFormat(List<ChapterFormat> chapterFormat) {
    this.chapterFormat = chapterFormat;
  }

  public ChapterFormat getCurrentFormat() {
    if (currentFormat == null) {
      if (chapterFormat != null) {
        if (!levelLocks[0]) {
          // While no format is current and level 0 is unmarked, list index 1 (level 1) becomes
          // current and is marked as read.
          currentFormat = chapterFormat.get(1);
          levelLocks[1] = true;
        }
      }
    }
    return currentFormat;
  }

  public void createTmp() {
    if (tmpFormat == null) {
      // tmpFormat becomes the same list object as chapterFormat, unless setTmpFormat supplied
      // another list first.
      tmpFormat = chapterFormat;
    }
  }

  /**
   * level indexes both the lock array and the list, so it must lie within 0..9 and within the list
   * size; every call marks the level as read.
   */
  public ChapterFormat getFormatByLevel(int level) {
    ChapterFormat result = null;
    if (!levelLocks[level]) {
      result = chapterFormat.get(level);
    } else {
      createTmp();
      result = tmpFormat.get(level);
    }
    levelLocks[level] = true;
    return result;
  }

  public ChapterFormat getCurrentTmpFormat() {
    ChapterFormat result = null;
    if (currentLevel > 0) {
      createTmp();
      result = tmpFormat.get(currentLevel);
    }
    return result;
  }

  public void setCurrentFormat(ChapterFormat currentFormat) {
    this.currentFormat = currentFormat;
  }

  public List<ChapterFormat> getTmpFormat() {
    createTmp();
    return tmpFormat;
  }

  public void setTmpFormat(List<ChapterFormat> tmpFormat) {
    this.tmpFormat = tmpFormat;
  }

  public void imbarkData() {
    // Each level from 1 to 9 that was never read has the id of its chapterFormat entry copied onto
    // its temporary entry. The temporary list is then stored on the DocumentDef, which must
    // already be set.
    for (int i = 1; i < 10; i++) {
      if (!levelLocks[i]) {
        ChapterFormat format = chapterFormat.get(i);
        if (format != null) {
          createTmp();
          ChapterFormat tmp = tmpFormat.get(i);
          tmp.setId(format.getId());
        }
      }
    }
    documentDef.setChapterFormats(tmpFormat);

  }

  public int getCurrentLevel() {
    return currentLevel;
  }

  public void setCurrentLevel(int currentLevel) {
    this.currentLevel = currentLevel;
  }

}
