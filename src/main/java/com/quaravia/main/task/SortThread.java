/*
 * Empty class: it declares no members and does not extend Thread.
 */
package com.quaravia.main.task;

public class SortThread
{
}
