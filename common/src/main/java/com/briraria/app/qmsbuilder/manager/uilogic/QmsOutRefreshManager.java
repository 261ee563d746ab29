/*
 * A separate instance of QmsRefreshManager, made through its protected constructor, so the
 * external tree keeps its own topNode, selection and flags.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

/**
 * 外部组织树的UI逻辑，与本组织机构树的做法相同，状态各自保存
 */
public class QmsOutRefreshManager extends QmsRefreshManager {

    private static final QmsOutRefreshManager instance = new QmsOutRefreshManager();

    private QmsOutRefreshManager() {
    }

    public static QmsOutRefreshManager getInstance() {
        return instance;
    }
}
