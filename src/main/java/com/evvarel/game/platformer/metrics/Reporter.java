/*
 * Sends gameplay metrics to a remote server as HTTP GET requests, with the values in the query
 * string. Crash and death reports each start a new thread so the caller does not wait, while the
 * session report runs on the calling thread. Every request sets a charset header and a
 * browser-style user agent, reads the whole reply into one string and prints it. Any URL or I/O
 * error has its stack trace printed instead of being thrown. sendDeathReport also stores its
 * arguments in fields, which run reads when the object is executed as a Runnable.
 */
package com.evvarel.game.platformer.metrics;

import com.evvarel.game.platformer.PlatformerGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class Reporter implements Runnable {
	
	/**
	 * Set only by sendDeathReport; sendCrashReport and run read it from here.
	 */
	protected String userid;
	private float x,y;
	private int level;
	private long time;
	private int id;
    private PlatformerGame game;


    public Reporter(PlatformerGame game) {
        this.game = game;
	}
    /**
     * The message goes through String.valueOf before encoding, so a null message is sent as the
     * text null.
     */
    public void sendCrashReport(final String msg) {
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {
                    String urlString = "http://www.gamestudio.example/viking/crash.php?msg=" + URLEncoder.encode(String.valueOf(msg), "UTF-8");

                    // userid comes from the field, so until a death report has been sent it is
                    // null and goes out as the text null.
                    urlString += "&userid=" + URLEncoder.encode(String.valueOf(userid), "UTF-8");
                    URL url = new URL(urlString);
                    System.out.println("<i> Connecting " + urlString);
                    URLConnection connection = url.openConnection();
                    connection.setRequestProperty("Accept-Charset", java.nio.charset.StandardCharsets.UTF_8.name());
                    connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
                    System.out.println("<i> Connected");
                    // getInputStream performs the request; a failure here surfaces as IOException
                    // and is only printed.
                    InputStream is = connection.getInputStream();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(is));

                    String inputLine;
                    String answer = "";
                    while ((inputLine = in.readLine()) != null) answer += inputLine;
                    in.close();

                    System.out.println("<i> Server answer= " + answer);

                } catch (MalformedURLException me) {

                    me.printStackTrace();

                } catch (IOException ioe) {

                    ioe.printStackTrace();

                }

            }
        });
        t.start();
    }

	public void sendDeathReport(String userid, float x, float y, int level, long time,int id) {
		// These fields are stored for run; the thread below uses the parameters, which shadow the
		// fields.
		this.userid=userid;
		this.x=x; this.y=y;
		this.level=level;
		this.time=time;
		this.id=id;
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {
                    String urlString = "http://www.gamestudio.example/viking/death.php?userid=";
                    urlString += URLEncoder.encode(String.valueOf(userid), "UTF-8");
                    // Numbers are appended unencoded in Java's default text form, so x = 12.5f is
                    // sent as 12.5.
                    urlString += "&x=" + x;
                    urlString += "&y=" + y;
                    urlString += "&level=" + level;
                    urlString += "&timeofdeath=" + time;
                    urlString += "&deathid=" + id;
                    URL url = new URL(urlString);
                    System.out.println("<i> Connecting " + urlString);
                    URLConnection connection = url.openConnection();
                    connection.setRequestProperty("Accept-Charset", java.nio.charset.StandardCharsets.UTF_8.name());
                    connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
                    System.out.println("<i> Connected");
                    InputStream is = connection.getInputStream();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(is));

                    String inputLine;
                    String answer = "";
                    while ((inputLine = in.readLine()) != null) answer += inputLine;
                    in.close();

                    System.out.println("<i> Server answer= " + answer);

                } catch (MalformedURLException me) {

                    me.printStackTrace();

                } catch (IOException ioe) {

                    ioe.printStackTrace();

                }

            }
        });
        t.start();
	}
	
	/**
	 * Unlike the other senders, this one runs on the calling thread, so the caller waits for the
	 * whole network round trip.
	 */
	public void sendSessionReport(String userid, int playtime, int lastlevel, int levelscomplete, int newlevels,
			int gemshopvisits, int gemshopuses, int cashshopvisits, int cashshopuses,
			int videosdenied, int videosaccepted, int deaths, int lives) {
		
		 try {
 			String urlString = "http://www.gamestudio.example/viking/session.php?userid=";
			// Only userid is URL-encoded; every counter is an int and is appended as plain digits.
			urlString+=URLEncoder.encode(String.valueOf(userid), "UTF-8");
			urlString+="&playtime="+playtime;
			urlString+="&lastlevel="+lastlevel;
			urlString+="&levelscomplete="+levelscomplete;
			urlString+="&newlevels=" + newlevels;
			urlString+="&gemshopvisits="+gemshopvisits;
			urlString+="&gemshopuses="+gemshopuses;
            urlString+="&cashshopvisits="+cashshopvisits;
            urlString+="&cashshopuses="+cashshopuses;
			urlString+="&videosdenied="+videosdenied;
			urlString+="&videosaccepted="+videosaccepted;
			urlString+="&deaths="+deaths;
			urlString+="&lives="+lives;
			URL url = new URL(urlString);
			System.out.println("<i> Connecting " + urlString);
			URLConnection connection =  url.openConnection();
			connection.setRequestProperty("Accept-Charset", java.nio.charset.StandardCharsets.UTF_8.name());
			connection.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
			System.out.println("<i> Connected");
			InputStream is = connection.getInputStream();
			BufferedReader in = new BufferedReader(
			                        new InputStreamReader(is));
			 
			 
			String inputLine; 
			String answer="";
			while ((inputLine = in.readLine()) != null)  answer+=inputLine;
			in.close();	
			
			System.out.println("<i> Server answer= "+answer);		
				
			} catch (MalformedURLException me) {
			                                     
			        me.printStackTrace();
			                                  
			} catch (IOException ioe) {
			                                    
			        ioe.printStackTrace();
			 
			}

		
	}
	
	/**
	 * Re-sends the fields stored by the last sendDeathReport, without a deathid; before any such
	 * call, userid goes out as null and the numbers as zero.
	 */
	public void run() {
			
		try {
 			String urlString = "http://www.gamestudio.example/viking/death.php?userid=";
			urlString+=URLEncoder.encode(String.valueOf(userid), "UTF-8");
			urlString+="&x="+x;
			urlString+="&y="+y;
			urlString+="&level="+level;
			urlString+="&timeofdeath="+time;
			URL url = new URL(urlString);
			System.out.println("<i> Connecting " + urlString);
			URLConnection connection =  url.openConnection();
			connection.setRequestProperty("Accept-Charset", java.nio.charset.StandardCharsets.UTF_8.name());
			connection.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
			System.out.println("<i> Connected");
			InputStream is = connection.getInputStream();
			BufferedReader in = new BufferedReader( new InputStreamReader(is));
			
			String inputLine; 
			String answer="";
			while ((inputLine = in.readLine()) != null)  answer+=inputLine;
			in.close();
			
			System.out.println("<i> Server answer= "+answer);
				
				
			} catch (MalformedURLException me) {
			                                     
			        me.printStackTrace();
			                                  
			} catch (IOException ioe) {
			                                    
			        ioe.printStackTrace();
			 
			}

		
	}

}
