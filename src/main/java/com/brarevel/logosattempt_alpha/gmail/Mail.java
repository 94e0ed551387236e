/*
 * Collects sender, recipients, subject and body through setters, then send() builds a MimeMessage
 * and delivers it over an smtps transport, logging in with the constructor's credentials.
 */
package com.brarevel.logosattempt_alpha.gmail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * One plain-text mail sent through Gmail's SMTP server over SSL with the user's own login.
 * The session takes the system properties, as the Gmail reader's does.
 */
public class Mail {
	private static final String SMTP_HOST = "smtp.gmail.com";

	private String user;
	private String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void send() throws MessagingException {
		Properties props = System.getProperties();
		// getDefaultInstance returns the process-wide session made on its first call, so system
		// properties such as mail.smtps.port, which the tests set, steer the connection.
		Session session = Session.getDefaultInstance(props, null);

		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		// to must have been set; a null array throws a NullPointerException here.
		InternetAddress[] addressTo = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			addressTo[i] = new InternetAddress(to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addressTo);
		msg.setSubject(subject);
		msg.setText(body);

		Transport transport = session.getTransport("smtps");
		try {
			// The host is fixed but the port comes from the session properties; a rejected login
			// throws a MessagingException to the caller.
			transport.connect(SMTP_HOST, user, password);
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			// Runs even when connect or sending fails, so the transport is closed on every path.
			transport.close();
		}
	}
}
