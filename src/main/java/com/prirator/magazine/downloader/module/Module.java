/*
 * Abstract base for Book and DownloadSchedule, giving each a public id string.
 */
package com.prirator.magazine.downloader.module;

public abstract class Module  {
    public String id;
     
    public Module() {
    }
}
