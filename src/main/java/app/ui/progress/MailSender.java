/*
 * Sends one plain-text mail per call by speaking SMTP directly over a socket to port 25, on a
 * background thread that reports progress in a ProgressFrame. The writer, reader, credentials and
 * current thread are static. send and sendAuth first wait for the previous send thread to end,
 * polling every half second, then construct the next sender, whose constructor sets the
 * credentials that run reads. Without credentials run greets with HELO; with them it uses EHLO and
 * AUTH LOGIN with both values encoded by ByteEncoder. Replies are read after most commands, but
 * only the reply to the message body decides whether the frame ends on success or failure.
 */
package app.ui.progress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import app.codec.ByteEncoder;
import app.ui.window.WindowUtils;

public final class MailSender implements Runnable {

	/**
	 * Shared by every instance; the constructor that ran last sets them, and run picks its
	 * dialogue by whether username is null.
	 */
	private static String username;
	private static String password;
	/**
	 * Streams of the current connection, assigned in run before any sendLine or read call uses
	 * them.
	 */
	private static PrintWriter writer;
	private static BufferedReader reader;
	private static Thread sendThread;
	private String from;
	private String to;
	private String subject;
	private String body;
	private String host;
	private static MailQueue mailQueue;
	
	private MailSender(String host, String from, String to, String subject, String body) {
		this.host = host;
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.body = body;
        // The null set here makes run choose the unauthenticated dialogue.
        MailSender.username = null;
		MailSender.password = null;
    }
	
	private MailSender(String host, String from, String to, String subject, String body, String username, String password) {
		this.host = host;
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.body = body;
        MailSender.username = username;
		MailSender.password = password;
    }
	
	/**
	 * Each command ends with CRLF as SMTP requires and is echoed to standard output.
	 */
	private static void sendLine(String s) {
		writer.write(s+"\r\n");
        writer.flush();
        System.out.println(s);
	}
	
	// like sendLine, but keeps the credential out of the console
	private static void sendHiddenLine(String s) {
		writer.write(s+"\r\n");
        writer.flush();
        System.out.println("****");
	}
	
	/**
	 * Used after EHLO, whose reply lists several lines: "250-host", "250-AUTH LOGIN", "250 OK" are
	 * all read and "250" is returned.
	 */
	private static String readAllResponses() throws IOException {
		String s = reader.readLine();
		System.out.println(s);
		// a reply of several lines has '-' after the code of each line but the last
		while(s.charAt(3) == '-'){
			s = reader.readLine();
			System.out.println(s);
		}
		return s.substring(0, 3);
	}
	
    /**
     * Reads exactly one line and returns its first three characters, the reply code; a reply
     * spread over several lines would leave its later lines for the next read.
     */
    private static String readResponseCode() throws IOException {
		String s = reader.readLine();
        System.out.println(s);
		return s.substring(0, 3);
	}
    
    /**
     * Blocks the calling thread until any earlier send thread has died, ignoring interrupts, then
     * starts a new one.
     */
    public static void send(String host, String from, String to, String subject, String body) {
    	if(sendThread != null) {
    		while(sendThread.isAlive()){
    			try{Thread.sleep(500);}catch(InterruptedException e){}
    		}
    	}
    	sendThread = new Thread(new MailSender(host, from, to, subject, body));
    	sendThread.start();
    }
    
    /**
     * Same waiting rule as send; the credentials go into the static fields that run reads.
     */
    public static void sendAuth(String host, String from, String to, String subject, String body, String username, String password) {
    	if(sendThread != null) {
    		while(sendThread.isAlive()){
    			try{Thread.sleep(500);}catch(InterruptedException e){}
    		}
    	}
    	sendThread = new Thread(new MailSender(host, from, to, subject, body, username, password));
    	sendThread.start();
    }
    
    // hands the message to a single background queue, started on first use
    public static void queue(String from, String to, String subject, String body) {
        if(mailQueue == null) {
            mailQueue = new MailQueue();
            mailQueue.start();
        }
        mailQueue.queue(from, to, subject, body);
    }
    
    /**
     * Opens the connection, then moves the frame through steps 1 to 7 as the dialogue advances;
     * step 0 marks a failure.
     */
    public final void run() {
    	final ProgressFrame frame = new ProgressFrame(to);
    	WindowUtils.center(frame, 315, 100);
    	frame.setVisible(true);
    	
    	String helo = "HELO ";
		String fromaddress = "mail from:<" + from + ">";
		String rcpt = "rcpt to:<" + to + ">";
		String data = "data";
		// Ends the data section with a line holding only a dot and sends quit in the same write,
		// so quit is sent before the acceptance reply is read.
		String bodyString = "\r\n" + body + "\r\n.\r\nquit\r\n";
		String ehlo = "EHLO ";
		
        Socket smtp = null;
		try {
			smtp = new Socket(host, 25);
			OutputStream output = smtp.getOutputStream();
            writer = new PrintWriter(output, true);
            InputStream input = smtp.getInputStream();
            reader = new BufferedReader(new InputStreamReader(input));
		} catch (IOException e1) {
			e1.printStackTrace();
			// no connection: the window shows the failure and closes, nothing more is sent
			frame.setStep(0);
			frame.closeAfterDelay();
			return;
		}
        
        if(MailSender.username == null) {
        	try {
        		frame.setStep(1);
        		String address = InetAddress.getLocalHost().getHostName();
        		
        		// The greeting and each later reply are read to keep the dialogue in step with the
        		// server; only the last code is compared.
        		String response = readResponseCode();
        		frame.setStep(2);
        		sendLine(helo+address);
        		response = readResponseCode();
        		frame.setStep(3);
        		sendLine(fromaddress);
        		response = readResponseCode();
        		frame.setStep(4);
        		sendLine(rcpt);
        		response = readResponseCode();
        		frame.setStep(5);
        		sendLine(data);
        		response = readResponseCode();
        		// The headers go out as one write, and bodyString starts with CRLF, which produces
        		// the blank line that separates the headers from the body.
        		String send = "From: "+from+"\r\nTo: "+to+"\r\nSubject:"+subject;
        		sendLine(send);
        		frame.setStep(6);	
        		sendLine(bodyString);
              
        		boolean accepted = false;
        		// This is the reply to the end of data: 250 means the message was accepted and
        		// step 7 is shown; any other code shows step 0.
        		response = readResponseCode();
        		if(response.equals("250"))
        			accepted= true;
        		frame.setStep(accepted ? 7 : 0);
        		smtp.close();
        		// closeAfterDelay sleeps five seconds on this thread, so a queued send also waits
        		// out that pause.
        		frame.closeAfterDelay();
	  	      
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        else {
            // The user name and password are encoded from the platform-default bytes and each is
            // sent as its own line after AUTH LOGIN.
            String username = ByteEncoder.encode(MailSender.username.getBytes());
            String password = ByteEncoder.encode(MailSender.password.getBytes());
        	try {
				frame.setStep(1);
				String address = InetAddress.getLocalHost().getHostName();
				String response = readResponseCode();
				frame.setStep(2);
				sendLine(ehlo+address);
				// EHLO answers with several lines, so all of them are read before AUTH LOGIN is
				// sent.
				response = readAllResponses();
				sendLine("AUTH LOGIN");
				response = readResponseCode();
				sendHiddenLine(username);
				response = readResponseCode();
				sendHiddenLine(password);
				response = readResponseCode();
				frame.setStep(3);
				sendLine(fromaddress);
				response = readResponseCode();
				frame.setStep(4);
				sendLine(rcpt);
				response = readResponseCode();
				frame.setStep(5);
				sendLine(data);
				response = readResponseCode();
				String send = "From: "+from+"\r\nTo: "+to+"\r\nSubject:"+subject;
        		sendLine(send);
				frame.setStep(6);	
				sendLine(bodyString);
	      
				boolean accepted = false;
				response = readResponseCode();
				if(response.equals("250"))
					accepted= true;
				frame.setStep(accepted ? 7 : 0);
				smtp.close();
				frame.closeAfterDelay();
          
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
    }
}
