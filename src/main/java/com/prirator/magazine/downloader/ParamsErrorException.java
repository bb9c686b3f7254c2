/*
 * Checked exception that carries an optional detail message, built with or without text.
 */
package com.prirator.magazine.downloader;

public class ParamsErrorException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParamsErrorException(String msg) {
        super(msg);
    }

    public ParamsErrorException() {
        super();
    }

}
