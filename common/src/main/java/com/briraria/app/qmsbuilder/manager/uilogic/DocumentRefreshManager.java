/*
 * Eager singleton whose update passes a saved document definition to each registered listener's
 * boModified through the inherited updated().
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

/**
 * 文件定义保存后刷新体系文件树。文件定义对话框内的章节树由模块自己的 docdef.DocumentRefreshManager 管理。
 */
public class DocumentRefreshManager extends UILogicManager {

    private static final DocumentRefreshManager instance = new DocumentRefreshManager();

    private DocumentRefreshManager() {
    }

    public static DocumentRefreshManager getInstance() {
        return instance;
    }

    public void update(Object bo) {
        updated(bo);
    }
}
