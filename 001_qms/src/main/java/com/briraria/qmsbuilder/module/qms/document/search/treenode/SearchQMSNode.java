/*
 * Root of the search hierarchy below the top node, with three fixed children in this order: a
 * manual node built from the manager's QMS document, a procedure node and a notice node. The
 * children are built on the first getChildNodes call, and the same array is returned afterwards.
 */
package com.briraria.qmsbuilder.module.qms.document.search.treenode;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;

import java.util.ArrayList;
import java.util.List;

public class SearchQMSNode extends QMSNode {
    private QMSBuilderItemNode[] childs;

    private SearchQMSManulNode searchmanulNode;

    private SearchQMSProcedureNode searchprocedureNode;

    private SearchQMSNoticeNode searchnoticeNode;

    private QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory
            .getObject("qmsDocumentManager");

    public SearchQMSNode(String name) {
        super(name);
    }

    @Override
    public Object[] getChildNodes() {
        // Cached after the first call, so the manual document is fetched once per node and later
        // changes to it are not reflected.
        if (childs == null) {
            List<QMSBuilderItemNode> list = new ArrayList<QMSBuilderItemNode>();
            searchmanulNode = new SearchQMSManulNode(manager.getDocumentOfQMS());
            list.add(searchmanulNode);

            searchprocedureNode = new SearchQMSProcedureNode();
            list.add(searchprocedureNode);

            searchnoticeNode = new SearchQMSNoticeNode();
            list.add(searchnoticeNode);

            // The pre-sized array lets toArray fill it in place.
            childs = new QMSBuilderItemNode[list.size()];
            childs = list.toArray(childs);
        }
        return childs;
    }
}
