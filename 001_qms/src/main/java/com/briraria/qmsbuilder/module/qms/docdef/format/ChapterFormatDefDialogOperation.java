/*
 * Drives the chapter-format dialog. It fills the widgets from the resource's current ChapterFormat
 * and registers listeners that either refresh a numbering preview or enable the confirm button.
 * When the user leaves a level, it writes the widget values back into the resource's temporary
 * format. Each preview refresh goes through onChangFormat, which first calls showData and then
 * asks ChapterFormatDefDialogStyleVO for the preview string. The lock flag and isRecursion stop
 * showData from writing to the controls whose modify listeners call back into onChangFormat. Each
 * call of init adds another set of listeners.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.QmsFontData;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class ChapterFormatDefDialogOperation {

  private ChapterFormatDefDialogResource resource = null;
  private ChapterFormatDefDialogElement element = null;
  // 锁，在类中用到一些基本控件的事件，需要在填充数据时临时锁定,避免程序内容事件的触发，导致无限递归
  private boolean lock = false;
  /**
   * Last text of textFormat that fitted within the 22-character limit; it is restored when an edit
   * makes the text longer.
   */
  private String maxStr = null;

  public ChapterFormatDefDialogOperation(ChapterFormatDefDialogResource resource,
      ChapterFormatDefDialogElement element) {
    super();
    this.resource = resource;
    this.element = element;
  }

  /**
   * The widgets are filled before any listener exists, so the initial writes trigger none of them;
   * level 1 is then made current.
   */
  public void init() {
    // 将数据填充在页面中
    initData();
    // 动作的初始化
    initOperation();
    // Row 0 of the level list maps to level 1; throughout, a list index is the level minus one.
    List listLevels = element.getListLevels();
    listLevels.select(0);
    resource.setCurrentLevel(1);
  }

  public void end() {
    // 结束的操作块，目前没有什么内容。

  }

  private void initOperation() {
    initListener();
  }

  // 为各控件注册监听
  private void initListener() {
    // 左侧等级选择的事件
    List listLevels = element.getListLevels();
    if (listLevels != null) {
      listLevels.addSelectionListener(new SelectionListener() {
        public void widgetSelected(SelectionEvent e) {
          // 将前面类容保存放到临时对象中
          imbarkData();
          int level = listLevels.getSelectionIndex() + 1;
          ChapterFormat currentFormat = resource.getFormatByLevel(level);
          resource.setCurrentLevel(level);
          resource.setCurrentFormat(currentFormat);
          // Passing null makes showData repopulate every widget for the newly chosen level.
          onChangFormat(null);
        }

        public void widgetDefaultSelected(SelectionEvent e) {}
      });
    }

    // 编号样式的监听
    Combo comboNumStyle = element.getComboNumStyle();
    if (comboNumStyle != null) {
      comboNumStyle.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          if (!lock) {
            onChangFormat(comboNumStyle);
          }
        }
      });
    }
    // 包含前层级数目
    Combo comboPrevNum = element.getComboPrevNum();
    // Tag that onChangFormat reads to recognise this combo as the trigger and use its live value
    // as the previous-level count.
    comboPrevNum.setData("prevNum");
    if (comboPrevNum != null) {
      comboPrevNum.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          if (!lock) {
            onChangFormat(comboPrevNum);
          }
        }
      });
    }

    Spinner spinnerStartNum = element.getSpinnerStartNum();
    if (spinnerStartNum != null) {
      spinnerStartNum.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          if (!lock) {
            onChangFormat(spinnerStartNum);
          }
        }
      });
    }
    // 对格式输入框值得监听，限制输入
    Text textFormat = element.getTextFormat();
    if (textFormat != null) {
      textFormat.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          Button btnConfirm = element.getBtnConfirm();
          if (btnConfirm != null) {
            btnConfirm.setEnabled(true);
          }
          // Caps the format text at 22 characters. An over-long edit is replaced by the last
          // accepted text, or cut to 22 characters if none was accepted yet. The setText fires
          // this listener again with a short value, which then updates maxStr. Example: with "abc"
          // accepted, pasting up to 25 characters reverts to "abc".
          String str = textFormat.getText();
          if (str != null) {
            if (str.length() > 22) {
              textFormat.setText(maxStr != null ? maxStr : str.substring(0, 22));
            } else {
              maxStr = str;
            }
          }
        }
      });
    }
    // 对齐的监听
    Combo comboAlign = element.getComboAlign();
    if (comboAlign != null) {
      comboAlign.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          Button btnConfirm = element.getBtnConfirm();
          if (btnConfirm != null) {
            btnConfirm.setEnabled(true);
          }
        }

      });
    }

    // 字符的设置按钮的操作。
    Button btnCharFormat = element.getBtnCharFormat();
    // Opens a font dialog preset to the current level's font; on confirm it copies the chosen
    // height, locale, name and style into the first QmsFontData of the current format.
    btnCharFormat.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        FontDialog fontDialog = new FontDialog(element.getShell());
        FontData fdTmp = getCurrentFont();
        if (fdTmp != null) {
          fontDialog.setFontList(new FontData[] {fdTmp});
        }
        FontData ffd = fontDialog.open();

        if (ffd != null) {
          Button btnConfirm = element.getBtnConfirm();
          if (btnConfirm != null) {
            btnConfirm.setEnabled(true);
          }
          FontData[] fonts = fontDialog.getFontList();
          FontData f1 = fonts[0];
          QmsFontData font = null;
          ChapterFormat currentFormat = resource.getCurrentFormat();
          Set<QmsFontData> fontSet = currentFormat.getQmsFontDatas();
          // An empty set gets a fresh QmsFontData, so there is an element to fill; this method
          // updates only the first element the iterator returns.
          if (fontSet.size() <= 0) {
            currentFormat.addToqmsFontDatas(new QmsFontData());
            fontSet = currentFormat.getQmsFontDatas();
          }
          Iterator<QmsFontData> fs = fontSet.iterator();
          font = fs.next();
          font.setHeight(f1.getHeight());
          font.setLocal(f1.getLocale());
          font.setName(f1.getName());
          font.setStyle(f1.getStyle());
          font.setChapterFormat(currentFormat);
        }
      }

      public void widgetDefaultSelected(SelectionEvent e) {}
    });

    Spinner[] spinners = element.getSpinners();
    changButtonForSpinner(spinners);
  }


  /**
   * Builds a FontData from the first QmsFontData of the current format, used to preset the dialog.
   * Returns null when there is no format or no font, or when the first font lacks a height, a
   * style, or both locale and name.
   */
  private FontData getCurrentFont() {
    ChapterFormat currentFormat = resource.getCurrentFormat();
    if (currentFormat == null) {
      return null;
    }
    Set<QmsFontData> fontSet = currentFormat.getQmsFontDatas();
    if (fontSet != null) {
      if (fontSet.size() > 0) {
        Iterator<QmsFontData> fs = fontSet.iterator();
        QmsFontData font = fs.next();
        FontData result = new FontData();
        if (font == null) {
          return null;
        }
        if (font.getHeight() == null) {
          return null;
        }
        if (font.getLocal() == null && font.getName() == null) {
          return null;
        }
        if (font.getStyle() == null) {
          return null;
        }
        result.setHeight(font.getHeight());
        result.setLocale(font.getLocal());
        result.setName(font.getName());
        result.setStyle(font.getStyle());
        return result;

      } else {
        return null;
      }
    } else {
      return null;
    }
  }


  // 为按钮添加监听，让按钮变成可点击，用于当数据修改时，使确定按钮能够使用
  private void changButtonForSpinner(Spinner[] spinners) {
    int ls = spinners.length;
    for (int i = 0; i < ls; i++) {
      Spinner spinner = spinners[i];
      spinner.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          Button btnConfirm = element.getBtnConfirm();
          if (btnConfirm != null) {
            btnConfirm.setEnabled(true);
          }
        }
      });
    }
  }

  // 当影响到预览内容的参数发生变化时，会触发该方法
  private void onChangFormat(Object obj) {
    // showData runs first, so with a null trigger the widgets are refreshed before they are read
    // below. When the trigger is one of the three guarded controls, showData changes no widget.
    showData(obj);
    Combo comboNumStyle = element.getComboNumStyle();
    String style = comboNumStyle.getText();
    ChapterFormat currentFormat = resource.getCurrentFormat();
    Spinner spinnerStartNum = element.getSpinnerStartNum();
    int startMode = spinnerStartNum.getSelection();
    ChapterFormatDefDialogStyleVO vo = new ChapterFormatDefDialogStyleVO(resource);
    vo.setCurrentFormat(currentFormat);
    vo.setCurrentStyleStr(style);
    vo.setStartMode(startMode);
    // Only the previous-level combo, recognised by its "prevNum" data tag, previews with its live
    // number; every other trigger, including null, uses the count stored in the format.
    String format = "";
    if (obj != null) {
      if (obj instanceof Combo) {
        Combo c = (Combo) obj;
        Object data = c.getData();
        if (data != null) {
          if (data.equals("prevNum")) {
            Combo comboPrev = element.getComboPrevNum();
            format = vo.getFormatbyPreLevel(Integer.parseInt(comboPrev.getText()));
          } else {
            format = vo.toString();
          }
        } else {
          format = vo.toString();
        }
      } else {
        format = vo.toString();
      }
    } else {
      format = vo.toString();
    }
    FormatComposite formatComposite = element.getFormatComposite();
    // The preview shows the stored before and after texts around the computed number string.
    formatComposite.showFormat(currentFormat.getBeforFormat(), format,
        currentFormat.getAfterFormat());

  }

  /**
   * 将页面的数据导入到模型中。
   */

  public void imbarkData() {
    // Null while currentLevel is not above 0; in that case nothing is saved.
    ChapterFormat currentFormat = resource.getCurrentTmpFormat();
    if (currentFormat == null) {
      return;
    }
    resource.setCurrentFormat(currentFormat);

    // 获取各个控件
    Combo comboAlign = element.getComboAlign();
    Combo comboPrevNum = element.getComboPrevNum();
    Combo comboNumStyle = element.getComboNumStyle();
    FormatComposite formatComposite = element.getFormatComposite();

    Spinner spinnerRetract = element.getSpinnerRetract();
    Spinner spinnerStartNum = element.getSpinnerStartNum();

    currentFormat.setAlign(comboAlign.getText());
    String prevStr = comboPrevNum.getText();
    // An empty previous-level combo leaves the stored count unchanged.
    if (prevStr != null && !prevStr.equals("")) {
      currentFormat.setAppendParentLevel(Integer.parseInt(prevStr));
    }
    currentFormat.setIndent(spinnerRetract.getSelection() + "");
    // The mode is the zero-based selection index, or -1 when nothing is selected; showData maps
    // negative values back to index 0.
    currentFormat.setMode(comboNumStyle.getSelectionIndex());
    currentFormat.setStartMode(spinnerStartNum.getSelection());
    // 获取前后格式
    if (formatComposite != null) {
      parseStr(formatComposite, currentFormat);
    }

  }

  private void parseStr(FormatComposite formatComposite, ChapterFormat currentFormat) {
    String befor = formatComposite.getBefor();
    String after = formatComposite.getAfter();
    String format = formatComposite.getFormat();
    currentFormat.setBeforFormat(befor);
    currentFormat.setAfterFormat(after);
    currentFormat.setFormat(format);
  }


  // 填充数据并刷新预览
  private void initData() {
    showData(null);
    onChangFormat(null);
  }

  // 填充相关属性
  private void showData(Object obj) {
    // With a null trigger, or any object other than the three guarded controls, each widget is set
    // from the current format; with one of those three, the widgets are left as they are.
    ChapterFormat currentFormat = resource.getCurrentFormat();
    String align = currentFormat.getAlign();
    Combo comboAlign = element.getComboAlign();
    if (align != null && isRecursion(obj)) {
      comboAlign.setText(align);
    } else if (isRecursion(obj)) {
      comboAlign.select(0);
    }


    int mode = currentFormat.getMode();
    Combo comboNumStyle = element.getComboNumStyle();
    // lock is raised before writing the three controls whose listeners call onChangFormat, and
    // dropped after the start number is written, so those writes do not recurse back here.
    if (isRecursion(obj)) {
      lock = true;
      if (mode >= 0) {
        comboNumStyle.select(mode);
      } else {
        comboNumStyle.select(0);
      }
    }

    if (currentFormat.getAppendParentLevel() != null) {
      int prevNum = currentFormat.getAppendParentLevel();
      Combo comboPrevNum = element.getComboPrevNum();
      if (isRecursion(obj)) {
        if (prevNum >= 0) {
          comboPrevNum.select(prevNum);
        }
      }
    }

    int startMode = currentFormat.getStartMode();
    Spinner spinnerStartNum = element.getSpinnerStartNum();
    if (isRecursion(obj)) {
      if (startMode > 0) {
        spinnerStartNum.setSelection(startMode);
      } else {
        spinnerStartNum.setSelection(0);
      }
    }
    lock = false;

    String stract = currentFormat.getIndent();
    Spinner spinnerRetract = element.getSpinnerRetract();
    // The indent is stored as text; a null, empty or negative value is shown as 0.
    if (isRecursion(obj) && stract != null && !stract.equals("")) {
      int indent = Integer.parseInt(currentFormat.getIndent());
      if (indent >= 0) {
        spinnerRetract.setSelection(indent);
      } else {
        spinnerRetract.setSelection(0);
      }
    } else if (isRecursion(obj)) {
      spinnerRetract.setSelection(0);
    }
  }

  /**
   * 用此方法来判定一个事件是否容易构成递归
   * 
   * @param obj
   */
  public boolean isRecursion(Object obj) {
    // Returns false only when obj is the number-style combo, the start-number spinner or the
    // previous-level combo; null and every other object return true.
    boolean result = true;
    if (obj == null) {
      return result;
    }
    Combo comboNumStyle = element.getComboNumStyle();
    if (obj.equals(comboNumStyle)) {
      result = false;
    }

    Spinner spinnerStartNum = element.getSpinnerStartNum();
    if (obj.equals(spinnerStartNum)) {
      result = false;
    }
    Combo comboPrevNum = element.getComboPrevNum();
    if (obj.equals(comboPrevNum)) {
      result = false;
    }
    return result;
  }


}
