/*
 * Plain holder for a media item's folder, path, id and count; the boxed Long and Integer fields
 * stay null until their setters run, so unboxing them before then throws.
 */
package com.draronor.famousphotoframes.rest.model;

public class MediaEntry {
    private String folder;
    private String path;
    private Long id;
    private Integer count;

    public Long getId() {return id;}

    public void setPath(String s) {this.path = s;}

    public String getPath() {return path;}

    public Integer getCount() {return count;}

    public void setId(Long id) {this.id = id;}

    public String getFolder() {return folder;}

    public void setCount(Integer count) {this.count = count;}

    public void setFolder(String folder) {this.folder = folder;}
}
