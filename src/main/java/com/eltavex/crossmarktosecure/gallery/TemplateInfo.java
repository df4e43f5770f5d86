/*
 * Holds a template's file name and absolute path; TemplateScanner sets the name with its
 * extension, such as "Front.png".
 */
package com.eltavex.crossmarktosecure.gallery;

public class TemplateInfo {
    String name, path;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setDate(String date) {
        // the date is not stored
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }
}
