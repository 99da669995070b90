/*
 * Shows hover text in a browser-based information control. Plain HTML fragments are wrapped in a
 * full page with fixed fonts, margins and link colors before display. Content that already names
 * an html tag near its start is passed through unchanged.
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.internal.text.html.BrowserInformationControl;
import org.eclipse.jface.internal.text.html.HTMLPrinter;
import org.eclipse.swt.widgets.Shell;

class LpexRevisionPainterHoverInformationControlCreatorClosure extends BrowserInformationControl {
	
	final LpexRevisionPainter.HoverInformationControlCreator creator;

	LpexRevisionPainterHoverInformationControlCreatorClosure(LpexRevisionPainter.HoverInformationControlCreator creator, Shell parent, String symbolicFontName, boolean isFocusable) {
		super(parent,symbolicFontName,isFocusable);
		this.creator = creator;
	}
	
	@Deprecated
	@Override
	public void setInformation(String content) {
		// Each string is routed through the wrapper first, so the superclass gets either the
		// caller's own page or a wrapped one; content must not be null, since its length is read.
		content = addCSSToHTMLFragment(content);
		super.setInformation(content);
	}
	
	private String addCSSToHTMLFragment(String html) {
		// Only the first 100 characters are searched, capped at the length so that substring stays
		// in range; a 40-character fragment gives max 40.
		int max = Math.min(100, html.length());
		// The test is case-sensitive, so a fragment starting with an uppercase HTML tag still gets
		// wrapped.
		if (html.substring(0, max).indexOf("<html>")!=-1) {
			return html;
		}
		
		// Initial capacity only; the buffer grows if the prolog and style sheet need more room.
		StringBuffer info= new StringBuffer(512+html.length());
		HTMLPrinter.insertPageProlog(info, 0, "/* Font definitions */\n"
		+"body, h1, h2, h3, h4, h5, h6, p, table, td, caption, th, ul, ol, dl, li, dd, dt {font-family: sans-serif; font-size: 9pt }\n"
		+"pre\t\t\t\t{ font-family: monospace; font-size: 9pt }\n"
		+"\n"
		+"/* Margins */\n"
		+"body\t     { overflow: auto; margin-top: 0; margin-bottom: 4; margin-left: 3; margin-right: 0 }\n"
		+"h1           { margin-top: 5; margin-bottom: 1 }\t\n"
		+"h2           { margin-top: 25; margin-bottom: 3 }\n"
		+"h3           { margin-top: 20; margin-bottom: 3 }\n"
		+"h4           { margin-top: 20; margin-bottom: 3 }\n"
		+"h5           { margin-top: 0; margin-bottom: 0 }\n"
		+"p            { margin-top: 10px; margin-bottom: 10px }\n"
		+"pre\t         { margin-left: 6 }\n"
		+"ul\t         { margin-top: 0; margin-bottom: 10 }\n"
		+"li\t         { margin-top: 0; margin-bottom: 0 } \n"
		+"li p\t     { margin-top: 0; margin-bottom: 0 } \n"
		+"ol\t         { margin-top: 0; margin-bottom: 10 }\n"
		+"dl\t         { margin-top: 0; margin-bottom: 10 }\n"
		+"dt\t         { margin-top: 0; margin-bottom: 0; font-weight: bold }\n"
		+"dd\t         { margin-top: 0; margin-bottom: 0 }\n"
		+"\n"
		+"/* Styles and colors */\n"
		+"a:link\t     { color: #0000FF }\n"
		+"a:hover\t     { color: #000080 }\n"
		+"a:visited    { text-decoration: underline }\n"
		+"h4           { font-style: italic }\n"
		+"strong\t     { font-weight: bold }\n"
		+"em\t         { font-style: italic }\n"
		+"var\t         { font-style: italic }\n"
		+"th\t         { font-weight: bold }\n");
		// The fragment sits between the prolog written at offset 0 and the epilog that closes the
		// page.
		info.append(html);
		HTMLPrinter.addPageEpilog(info);
		
	    return info.toString();
	}
}
