/*
 * Three callbacks, one each for a yes, no or other answer to a save prompt.
 */
package com.briraria.common.ui.listener;

/**
 * 切换前是否保存的提示的回答：是、否、其他（取消）
 */
public interface ISaveActionListener {

    public void yesPressed();

    public void noPressed();

    public void otherPressed();
}
