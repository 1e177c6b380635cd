/*
 * Contract for producing an MD5 string from a file's content.
 */
package com.galvaren.printicularsdk.utils;

import java.io.File;

public interface Md5Generator {
    String generateMd5(File file);
}
