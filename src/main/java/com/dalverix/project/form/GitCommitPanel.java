/*
 * Empty JPanel subclass; its constructor adds no components and sets no layout.
 */
package com.dalverix.project.form;

import javax.swing.JPanel;

public class GitCommitPanel extends JPanel {

	public GitCommitPanel() {
		
	}

}
