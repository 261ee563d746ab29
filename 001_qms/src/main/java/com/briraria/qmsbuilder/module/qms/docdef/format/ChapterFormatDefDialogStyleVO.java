/*
 * Builds the numbering preview string for one chapter level: the level's number in the chosen
 * style, optionally preceded by its parent levels' numbers joined with dots. styles maps the
 * number-style combo text to a style code. getStr turns a code and a number into digits, a
 * lowercase letter or Chinese numerals. The parent chain is read through the resource's
 * getFormatByLevel, which marks those levels as read. The static helpers convert a single number
 * without needing an instance.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import com.briraria.app.xflow.qms.model.ChapterFormat;

import java.util.Hashtable;

public class ChapterFormatDefDialogStyleVO {
  private ChapterFormat currentFormat = null;
  private String currentStyleStr = null;
  private int startMode;
  private Hashtable<String, Integer> styles = new Hashtable<String, Integer>();
  private ChapterFormatDefDialogResource resource = null;

  public ChapterFormatDefDialogStyleVO(ChapterFormatDefDialogResource resource) {
    super();
    initStyle();
    this.resource = resource;
  }

  public ChapterFormatDefDialogStyleVO() {
    super();
  }

  private void initStyle() {
    styles.put("1,2,3", new Integer(1));
    styles.put("a,b,c", new Integer(2));
    styles.put("一,二,三", new Integer(3));
  }

  public ChapterFormat getCurrentFormat() {
    return currentFormat;
  }

  public void setCurrentFormat(ChapterFormat currentFormat) {
    this.currentFormat = currentFormat;
  }

  public String getCurrentStyleStr() {
    return currentStyleStr;
  }

  public void setCurrentStyleStr(String currentStyleStr) {
    this.currentStyleStr = currentStyleStr;
  }

  /**
   * 最终输出结果
   */
  @Override
  public String toString() {
    String result = null;
    // 获取包含等级数
    int level = currentFormat.getAppendParentLevel();
    if (level == 0) {
      return getCurrentStr();
    } else {
      result = getFormat(level);
      if (result != null && !"".equals(result) && result.length() > 1) {
        String lastChar = result.substring(result.length() - 1, result.length());
        if (".".equals(lastChar)) {
          result = result.substring(0, result.length() - 1);

        }
      }
      return result;
    }

  }

  /**
   * 最终输出结果
   */
  public String getFormatbyPreLevel(int parentLevel) {
    String result = null;
    // 获取包含等级数
    int level = currentFormat.getAppendParentLevel();
    if (level == 0) {
      return getCurrentStr();
    } else {
      result = getFormat(parentLevel);


      if (result != null && !"".equals(result) && result.length() > 1) {
        String lastChar = result.substring(result.length() - 1, result.length());
        if (".".equals(lastChar)) {
          result = result.substring(0, result.length() - 1);

        }
      }
      return result;
    }

  }

  /**
   * 获取等级,注意此处的等级是指真实的等级，如果其中有某一个等级是 出现前后格式就不作为有效的 部分
   * 
   * @param parentLevel
   * @return
   */
  private String getFormat(int parentLevel) {
    String result = "";
    // A level with a non-empty before or after text resets the chain, so only the levels after the
    // last such one appear. Example: levels 1 and 2 in digit style with start numbers 1 and 2, and
    // current style "a,b,c" starting at 3, give "1.2.c".
    for (int i = 1; i <= parentLevel; i++) {
      // 获取包含前层级的样式
      ChapterFormat parentFormat = resource.getFormatByLevel(i);
      if (parentFormat.getBeforFormat() != null && !parentFormat.getBeforFormat().equals("")) {
        result = "";
      } else if (parentFormat.getAfterFormat() != null
          && !parentFormat.getAfterFormat().equals("")) {
        result = "";
      } else {
        String parentStr = getStr(parentFormat.getMode(), parentFormat.getStartMode());
        // A level whose style yields an empty string, such as code 0, adds nothing, not even a
        // dot.
        if (parentStr != null && !"".equals(parentStr)) {
          result = result + parentStr + ".";
        }

      }

    }
    result = result + getCurrentStr();
    return result;
  }

  private String getCurrentStr() {
    String result = "";
    if (currentStyleStr != null) {
      Integer integer = styles.get(currentStyleStr);
      if (integer != null) {
        int style = integer.intValue();
        result = getStr(style, startMode);
      }
    }
    return result;
  }

  private String getStr(int style, int startNum) {
    String result = "";
    switch (style) {
      case 0:
        result = "";
        break;
      case 1:
        result = startNum + "";
        break;
      case 2:
        result = getCharStr(startNum);
        break;
      case 3:
        result = toBigAmount(startNum);
        break;
    }
    return result;
  }

  // 用于其他类似功能调用
  public static String getForTree(int style, int order) {
    String result = null;
    // Unlike getStr, this returns null for a code outside 0 to 3.
    switch (style) {
      case 0:
        result = "";
        break;
      case 1:
        result = order + "";
        break;
      case 2:
        result = getCharStr(order);
        break;
      case 3:
        result = toBigAmount(order);
        break;
    }
    return result;
  }

  public static String getCharStr(int value) {
    String result = null;
    // Maps 1 to 26 onto a to z by adding 96 to the char code; larger values wrap, so 27 gives a
    // and 28 gives b.
    if (value > 26) {
      // 超过26时循环回到a..z
      value = (value - 1) % 26 + 1;
    }
    char tmp = (char) (value + 96);
    result = tmp + "";
    return result;
  }

  /**
   * 参数表示要转换的数字。 顺次读出数字的每一位并转换为对应的汉字大写。
   */
  public static String toBigAmount(int value) {


    // 数字大写字符
    char[] hunit = {'拾', '佰', '仟'}; // 段内位置表示
    char[] vunit = {'万', '亿'}; // 段名表示
    char[] digit = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'}; // 数字表示


    String head = value + "";
    StringBuffer prefix = new StringBuffer();
    int i;
    int idx; // 段内位置
    int vidx; // 段名表示
    char zero = '0';
    char[] chDig = head.toCharArray();
    byte zeroSerNum = 0;
    // Walks the decimal digits from the left; idx is the place within a group of four, and vidx is
    // the group index. zero holds '0' when no zero is pending, or the zero numeral once one is. A
    // run of zeros therefore emits a single zero numeral before the next non-zero digit. Example:
    // 105 gives 一佰零五.
    for (i = 0; i < chDig.length; i++)// 循环处理每个数字
    {
      // 整数部分
      idx = (chDig.length - i - 1) % 4;// 取段内位置
      vidx = (chDig.length - i - 1) / 4;// 取段位置
      if (chDig[i] == '0') {
        zeroSerNum++;
        if (zero == '0') {
          zero = digit[0];
        } else {
          if (idx == 0 && vidx > 0 && zeroSerNum < 4) {
            prefix.append(vunit[vidx - 1]);
            zero = '0';
          }
        }
        continue;
      }
      zeroSerNum = 0;
      if (zero != '0') {
        prefix.append(zero);
        zero = '0';
      }
      prefix.append(digit[chDig[i] - '0']); // 转换该数字表示
      if (idx > 0) {
        prefix.append(hunit[idx - 1]);
      }
      if (idx == 0 && vidx > 0) {
        prefix.append(vunit[vidx - 1]);
      }

    }

    // The leading 一拾 becomes 十, and then the first remaining 拾 is also written as 十. For example,
    // 12 first builds 一拾二 and ends as 十二, while 25 ends as 二十五.
    int index = prefix.indexOf("一拾");
    if (index >= 0) {
      prefix.replace(index, index + 2, "十");
    }

    index = prefix.indexOf("拾");
    if (index >= 0) {
      prefix.replace(index, index + 1, "十");
    }


    return prefix.toString();
  }

  public int getStartMode() {
    return startMode;
  }

  public void setStartMode(int startMode) {
    this.startMode = startMode;
  }

}
