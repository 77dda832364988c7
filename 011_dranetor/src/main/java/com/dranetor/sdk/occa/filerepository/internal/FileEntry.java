package com.dranetor.sdk.occa.filerepository.internal;

/**
 * A file entry: its name, size and whether it is a directory.
 */
class FileEntry implements IFileEntry {

    /** Flag constants:  */
    private static final int DIRECTORY_FLAG = 1;


    private final String filename;
    private final int size;
    private final boolean directory;

    /**
     * Constructs a new file entry.
     * @param filename the name of the file.
     * @param flags the list of flag (OR).
     * @param size the size of the file in bytes.
     */
    FileEntry(String filename, int flags, int size){
        this.filename = filename;
        this.size = size;
        // Only bit 1 of flags is read. For example, flags 3 marks a directory and flags 2 does
        // not.
        this.directory = ( flags & DIRECTORY_FLAG ) != 0;
    }

    /**
     * Returns the filename.
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Returns true if this is a directory.
     */
    public boolean isDirectory() {
        return directory;
    }

    /**
     * Returns the size of the file in bytes.
     */
    public int getSize() {
        return size;
    }
}
