/*
 * Lists the fixed set of device folders the picker offers and defines two small holders:
 * GalleryFolder pairs a display name with a path relative to external storage, and GalleryEntry
 * pairs a name with the TemplateInfo images found for it. getFolders builds a new list on every
 * call, in the order Camera, Pictures, Download, so a caller may change the list it gets without
 * affecting later calls.
 */
package com.eltavex.crossmarktosecure.app;

import com.eltavex.crossmarktosecure.gallery.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device folders the photo picker offers, as paths relative to external storage.
 */
public class GalleryFolders {

    public static List<GalleryFolder> getFolders() {
        List<GalleryFolder> folders = new ArrayList<>();
        folders.add(new GalleryFolder("Camera", "DCIM/Camera"));
        folders.add(new GalleryFolder("Pictures", "Pictures"));
        folders.add(new GalleryFolder("Download", "Download"));
        return folders;
    }

    public static class GalleryFolder {
        /**
         * Public and mutable, with no checks in the constructor, so either value may be anything a
         * caller passes.
         */
        public String name, path;

        public GalleryFolder(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /**
     * One tile of the picker: a folder's name and its images.
     */
    public static class GalleryEntry {
        String name;
        List<TemplateInfo> images;

        public GalleryEntry(String name, List<TemplateInfo> images) {
            this.name = name;
            this.images = images;
        }

        public String getName() {
            return name;
        }

        public List<TemplateInfo> getImages() {
            return images;
        }
    }
}
