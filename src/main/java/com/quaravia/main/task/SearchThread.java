/*
 * Thread that carries only two flags, finished and timed out, which other code sets and reads
 * through the accessors; it declares no run method of its own.
 */
package com.quaravia.main.task;

public class SearchThread extends Thread
{
    private Boolean isFinished = false;
    private Boolean isTimeOut = false;

    public boolean isFinished()
    {
        return isFinished;
    }

    public boolean isTimeOut()
    {
        return isTimeOut;
    }

    public void setIsFinished(boolean isFinished)
    {
        this.isFinished = isFinished;
    }

    public void setIsTimeOut(boolean isTimeOut)
    {
        this.isTimeOut = isTimeOut;
    }

    public void setStop(boolean isTimeOut)
    {

    }
}
