/*
 * Builds a Swing window for project git settings. It has a table with eight columns and no rows,
 * Add and About menus, and a Save button along the bottom. No action listeners are attached, so
 * the menus and buttons only display.
 */
package com.dalverix.project.form;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GitConfigForm extends JFrame {
	
	private JScrollPane scrollPane = new JScrollPane();
	/**
	 * The headers read project code, tag name definition, git project location and log path,
	 * followed by the four branch names, matching ProjectEntity's fields in order.
	 */
	String[] columnNames = {"專案代碼", "Tag名稱定義", "GIT專案位置", "Log路徑", "devlopBranche", "sitBranche", "uatBranche", "masterBranche" };
	Object[][] data = new Object[0][];
	final JTable table = new JTable(data, columnNames);

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the frame on the event dispatch thread, as Swing requires; any exception during
		// construction is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					GitConfigForm frame = new GitConfigForm();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public GitConfigForm() {
		// EXIT_ON_CLOSE ends the whole JVM when this window closes, not just this frame.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 568, 538);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu mnAdd = new JMenu("新增");
		menuBar.add(mnAdd);
		
		JMenu mnAbout = new JMenu("關於");
		menuBar.add(mnAbout);
		
		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		JButton btnSave = new JButton("存檔");
		buttonPanel.add(btnSave);
		
		JPanel tablePanel = new JPanel();
		// JPanel defaults to FlowLayout, so the scroll pane inside keeps its preferred size
		// instead of filling the center area.
		getContentPane().add(tablePanel, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane(table); 
		tablePanel.add(scrollPane);
		
		JButton button = new JButton("New button");
		scrollPane.setColumnHeaderView(button);
		
		JButton btnAdd = new JButton("新增");
		scrollPane.setColumnHeaderView(btnAdd);
	}
	

}
