/*
 * Extracts zip archives of language files into a destination folder. init must run with a Context
 * before the static path fields hold anything but empty strings: a cache "lang" folder, the
 * "lang.zip" inside it, and a "moilang" extraction folder. unzip takes its zip and destination
 * paths as arguments. Before any entry is written, its canonical path is checked against the
 * destination. Errors are printed and not passed to the caller.
 */
package com.renlavel.localization;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MLanguagesFileManager {
    public static String ZipFilePath = "";
    public static String ZipFolder = "";
    public static String UnZipFolder = "";

    /**
     * Paths are built from the cache directory, e.g. <cache>/lang/lang.zip for the archive and
     * <cache>/moilang for extraction.
     */
    public static void init(Context context){
        ZipFolder = context.getCacheDir() + File.separator+ "lang";
        ZipFilePath = MLanguagesFileManager.ZipFolder + File.separator + "lang.zip";
        UnZipFolder = context.getCacheDir() + File.separator+ "moilang";
    }

    private static int BUFFER_SIZE = 1024 * 6;
    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. The added
     * separator stops a sibling such as "/dest2" from passing the prefix test for "/dest". A
     * mismatch throws, which ends extraction in unzip.
     */
    private static void ensureZipPathSafety(final File outputFile, final String destDirectory) throws Exception {
        String destDirCanonicalPath = (new File(destDirectory)).getCanonicalPath();
        String outputFilePath = outputFile.getCanonicalPath();
        // the entry must resolve to the destination itself or to a path below it
        if (!outputFilePath.equals(destDirCanonicalPath)
                && !outputFilePath.startsWith(destDirCanonicalPath + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", destDirCanonicalPath));
        }
    }
    public static void unzip(String zipFile, String location) throws IOException {
        try  {
            try {
                File f = new File(location);
                // Creates the destination and any missing parents. An existing directory is left
                // as it is.
                if(!f.isDirectory()) {
                    f.mkdirs();
                }
            } catch (Exception exception){
                exception.printStackTrace();
                return;
            }

            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            try {
                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {
                    // Targets the same location as the File checked just below, so the check
                    // covers the path that is written.
                    String path = location + File.separator + ze.getName();

                    try {
                        File outputFile = new File(location, ze.getName());
                        ensureZipPathSafety(outputFile, location);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Extraction stops at the first rejected entry. Files already written
                        // stay, and the finally below still closes the archive.
                        return;
                    }


                    if (ze.isDirectory()) {
                        File unzipFile = new File(path);
                        if(!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    }
                    else {
                        File parentDir = new File(path).getParentFile();
                        // Archives may list a file without a separate entry for its folder, so
                        // parent folders are created here.
                        if (parentDir != null && !parentDir.isDirectory()) {
                            parentDir.mkdirs();
                        }
                        // Passing false overwrites any existing file of the same name.
                        FileOutputStream fout = new FileOutputStream(path, false);
                        BufferedOutputStream Buffout = new BufferedOutputStream(fout);
                        // This wrapper is never closed, so zin stays open for the following
                        // entries. ZipInputStream returns -1 at the end of the current entry, so
                        // reading cannot run into the next entry.
                        BufferedInputStream buffin = new BufferedInputStream(zin);


                        try {
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = buffin.read(buffer,0, 1024)) >= 0) {
                                Buffout.write(buffer,0,length);
                            }
                            zin.closeEntry();
                        }
                        finally {
                            // Closing the buffered stream flushes it and closes fout. The second
                            // close on fout then has no effect.
                            Buffout.close();
                            fout.close();
                        }
                    }
                }
            }
            finally {
                zin.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
