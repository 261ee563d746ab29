package com.briraria.qmsbuilder.module.qms.docdef;

import com.briraria.app.qmsbuilder.manager.listener.BOModifyListener;

/**
 * 章节修改监听器 描述：章节修改监听器
 */
public interface ChapterModifyListener extends BOModifyListener {
    /**
     * 标记删除
     * @param obj
     */
    public void markRemoved(Object obj);

    /**
     * 标记恢复
     */
    public void revertRemoved(Object obj);

    /**
     * <p>功能:刷新 <br>用法:数据的整体刷新
     * @param obj
     * */
    public void refresh(Object obj);

    /**
     * <p>功能:refreshParent <br>用法:数据的单个数据全部刷新
     * @param obj
     * */
    public void refreshParent(Object obj);
}
