/*
 * Subclasses the support library FileProvider without adding any behavior.
 */
package com.dravetec.language.learn1234;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {}
