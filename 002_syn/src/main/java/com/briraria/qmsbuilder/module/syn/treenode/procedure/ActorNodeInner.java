package com.briraria.qmsbuilder.module.syn.treenode.procedure;

/**
 * Actor node built by procedure nodes for inner procedures.
 */
public class ActorNodeInner extends AbstractActorNode {

}
