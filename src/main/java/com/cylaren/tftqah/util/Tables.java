/*
 * Table names as string constants. Each matches its entity class name except BOOK, which is lower
 * case "book".
 */
package com.cylaren.tftqah.util;

public class Tables {
    public static final String AUTHOR = "Author";
    public static final String LANGUAGE = "Language";
    public static final String BOOK = "book";
    public static final String BOOK_AUTHOR = "Book_Author";
    public static final String PRICE = "Price";
    public static final String CHAPTER = "Chapter";
    public static final String TABLE_OF_CONTENTS = "Table_of_Content";
    public static final String PARAGRAPH = "Paragraph";
    public static final String NOTES = "Notes";
}
