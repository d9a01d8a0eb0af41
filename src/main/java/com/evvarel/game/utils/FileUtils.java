/*
 * Helpers that read a buffered stream one byte at a time and cut text out of simple tag markup by
 * plain string search. Each tag helper stores its result in the shared static objStr before
 * returning it.
 */
package com.evvarel.game.utils;

import java.io.BufferedInputStream;
import java.io.IOException;

public class FileUtils {
	
	private static String objStr;

	public static boolean EOF (BufferedInputStream in) {
	     boolean rc = true;	     
	     // A one-byte mark, a read and a reset peek at the next byte without consuming it; if the
	     // read fails, i stays 0 and the stream reports not at end.
	     in.mark(1);
	     int i = 0;
	     try {
			 i = in.read ();
			in.reset();
		 } catch (IOException e) {
			System.err.println("Fel i EOF\n");
		}
	     if (i != -1) rc = false;
	     return rc;
	   }
	
	public static String getTagContent(String doc, String tag){
		// For doc "<a> x </a>" and tag "a": start is 3, end is 6, and the result is "x"; a missing
		// closing tag makes end -1 and substring throws.
		int start = doc.indexOf("<" + tag + ">") + ("<"+tag+">").length();
		int end = doc.indexOf("</" + tag + ">");
		String content = doc.substring(start, end).trim();
		
		objStr = content;
		return objStr;
	}
	
	public static String getTagContentAttrib(String doc, String tag){
		// Content starts after the first '>' anywhere in doc, so attributes inside the opening tag
		// are skipped.
		int start = doc.indexOf(">") + (">").length();
		int end = doc.indexOf("</" + tag + ">");
		String content = doc.substring(start, end).trim();
		
		objStr = content;
		return objStr;
	}
	
	public static String getTagAttrib(String doc, String tag, String attrib){
		// Returns the text after attrib= up to the first '>' in doc, quotes kept: for <img
		// src="p"> with tag img and attrib src, start is 9, end is 12, giving "p" in quotes.
		int start = doc.indexOf("<" + tag +" " + attrib + "=") + ("<"+tag + " " + attrib + "=").length();
		int end = doc.indexOf(">");
		String content = doc.substring(start, end).trim();
		objStr = content;
		return objStr;
	}
	
	public static String getLine(BufferedInputStream in)
	   {

	     char c;
	     StringBuffer word = new StringBuffer();

	     if(!EOF(in)){
	    	 while (true)
	    	 {
	    		 // At end of stream read gives -1, which becomes char U+FFFF; Character.isDefined
	    		 // is false for it, so the loop ends. A '\r' before '\n' stays in the line.
	    		 c = getChar (in);

	    		 // Break on newline
	    		 if (c == '\n')
	    			 break;

	    		 // Break on undefined characters, including end of stream
	    		 if (!Character.isDefined(c))
	    			 break;

	    		 word.append(c);
	    	 }
	    
	    	 return word.toString ();
	     }
	     else return "";
	   }
	
	public static char getChar (BufferedInputStream in)
		   {

		      // Each byte becomes one char as is, with no charset decoding.
		      char tkn = (char) 0;

		      try { tkn = (char) in.read (); } catch (IOException e){
		    	  System.err.println("Fel i getChar()");
		      }

		      return tkn;
		   }

}
