package com.evtanix.optimize;

/** An app collaborator that RequestDispatcher.init accepts but does not keep. */
public interface PageHelper {
}
