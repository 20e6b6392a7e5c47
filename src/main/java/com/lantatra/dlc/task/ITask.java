package com.lantatra.dlc.task;

/**
 * One unit of work of a DLC queue. Tasks with a lower priority number run first.
 */
public interface ITask {
    void execute(ITaskCallback callback);

    Object getData();

    int getPriority();

    String getType();

    void setPriority(int priority);
}
