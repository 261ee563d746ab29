package com.briraria.qmsbuilder.module.syn.treenode.procedure;

/**
 * Actor node built by procedure nodes for non-inner procedures.
 */
public class ActorNodeOuter extends AbstractActorNode {

}
