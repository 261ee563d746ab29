package com.briraria.qmsbuilder.module.syn.treenode.procedure;

/**
 * Activity node built by actor nodes for non-inner procedures.
 */
public class ActivityNodeOuter extends AbstractActivityNode {

}
