package com.briraria.qmsbuilder.module.syn.treenode.procedure;

/**
 * Activity node built by actor nodes for inner procedures.
 */
public class ActivityNodeInner extends AbstractActivityNode {

}
