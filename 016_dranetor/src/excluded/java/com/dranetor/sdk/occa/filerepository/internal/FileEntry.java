/*
 * Immutable listing entry for one repository item, holding its name and size, and whether bit 0 of
 * the flags marks it as a directory.
 */
package com.dranetor.sdk.occa.filerepository.internal;

class FileEntry implements IFileEntry
{
  private final String filename;
  private final int size;
  private final boolean directory;
  private static final int DIRECTORY_FLAG = 1;
  
  FileEntry(String filename, int flags, int size)
  {
    this.filename = filename;
    this.size = size;
    // For example, flags 3 gives true and flags 2 gives false.
    directory = ((flags & 0x1) != 0);
  }
  
  public String getFilename()
  {
    return filename;
  }
  
  public boolean isDirectory()
  {
    return directory;
  }
  
  public int getSize()
  {
    return size;
  }
}
