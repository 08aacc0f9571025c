/*
 * Reads a photo from the Camera folder under the external storage root and returns its bytes as a
 * Base64 string, or reports its size. Both paths join imagePath with the given file name.
 */
package com.telsaren.integra8.mobilesales.v2.Library;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class ImageBase64 {

    private static String SDPath =  Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Both paths are computed once, when the class loads.
     */
    private static String imagePath = SDPath + "/DCIM/Camera/";

    /**
     * This declares a return type, so it is an ordinary method despite sharing the class name, and
     * it needs an instance to be called.
     */
    public String ImageBase64(String nameImg){

        File imagefile = new File(imagePath+nameImg);

        return encodeFileToBase64Binary(imagefile);
    }

    private static String encodeFileToBase64Binary(File fileName)
    {
        String encodedfile = null;
        try (FileInputStream fileInputStreamReader = new FileInputStream(fileName))
        {
            byte[] bytes = new byte[(int)fileName.length()];
            fileInputStreamReader.read(bytes);
            encodedfile = new String(Base64.encodeBase64(bytes), "UTF-8");
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Returns null when the file cannot be opened or read; the stack trace is printed instead.
        return encodedfile;
    }

    public  static long fileSize(String nameimg){

        long fileSizeInBytes = 0;
        try {
            File file = new File(imagePath+nameimg);
            // File.length returns 0 for a file that does not exist, so a missing image reports a
            // size of 0.
            fileSizeInBytes = file.length();

        }catch(Exception err){
            err.printStackTrace();
        }

        return fileSizeInBytes;
    }


}
