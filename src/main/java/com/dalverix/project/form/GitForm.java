/*
 * Lays out the Swing window that GitController drives: a project combo box and branch button at
 * the top, the project's text fields with the note pane and sub-branch list in the middle, and the
 * action buttons above a read-only progress log and a status label at the bottom. The buttons and
 * the combo box only forward to controller methods, and the form holds no project data beyond what
 * its widgets show. The controller reads and fills the widgets through the getters, and reports
 * back through getMessage, showMessage and setList. ToMaster and new-branch first ask for a name
 * and store it in the controller's dto before the call that uses it.
 */
package com.dalverix.project.form;

import com.dalverix.project.controller.GitController;
import com.dalverix.project.dto.GitDto;
import com.dalverix.project.utils.LangUtls;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Main window: the selected project's fields, the branch button, and one button for each action of
 * the controller. Progress lines of the commands and result messages are shown on the window.
 */
public class GitForm extends JFrame implements GitDto.MessageListener {

	/**
	 * Every listener below calls into this controller, which also reaches back into the widgets
	 * through the getters.
	 */
	private final GitController controller;
	/**
	 * Holds one string per project; the selected string is handed unchanged to changeProject.
	 */
	private final JComboBox<String> comboBox = new JComboBox<>();
	/**
	 * Its text is set by the controller; clicking it asks the controller to go back to the develop
	 * branch.
	 */
	private final JButton btnBranch = new JButton();
	private final JTextField pathField = new JTextField();
	private final JTextField pattenField = new JTextField();
	private final JTextField changelogField = new JTextField();
	private final JTextField devlopField = new JTextField();
	private final JTextField sitField = new JTextField();
	private final JTextField uatField = new JTextField();
	private final JTextField masterField = new JTextField();
	private final JTextField tagField = new JTextField();
	private final JTextField titleField = new JTextField();
	private final JTextPane notePane = new JTextPane();
	private final JList<String> branchList = new JList<>();
	/**
	 * Eight rows by forty columns only sets the preferred size; the scroll pane lets the log grow
	 * past it.
	 */
	private final JTextArea messageArea = new JTextArea(8, 40);
	/**
	 * Starts as a single space rather than empty so the label keeps its text height and the bottom
	 * panel does not jump when the first message arrives.
	 */
	private final JLabel messageLabel = new JLabel(" ");

	/**
	 * Create the frame.
	 */
	public GitForm(GitController controller) {
		this.controller = controller;
		// Closing the window ends the program, and with it the controller's polling timer.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Places the window at 100,100 with a size of 760 by 640 pixels.
		setBounds(100, 100, 760, 640);

		JPanel projectPanel = new JPanel(new BorderLayout());
		getContentPane().add(projectPanel, BorderLayout.NORTH);
		// removeAllItems also fires a deselection, so only a selection switches the project.
		comboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// The cast holds because the combo box only holds strings; getItem returns the
				// newly selected entry.
				controller.changeProject((String) e.getItem());
			}
		});
		projectPanel.add(comboBox, BorderLayout.CENTER);
		btnBranch.addActionListener(e -> controller.backDev());
		projectPanel.add(btnBranch, BorderLayout.EAST);

		// Zero rows with two columns lets the grid grow by one row per addField call, so the order
		// of the calls below is the order of the rows.
		JPanel fieldPanel = new JPanel(new GridLayout(0, 2));
		addField(fieldPanel, "Tag名稱定義", pattenField);
		addField(fieldPanel, "GIT專案位置", pathField);
		addField(fieldPanel, "Log路徑", changelogField);
		addField(fieldPanel, "devlopBranche", devlopField);
		addField(fieldPanel, "sitBranche", sitField);
		addField(fieldPanel, "uatBranche", uatField);
		addField(fieldPanel, "masterBranche", masterField);
		addField(fieldPanel, "TAG", tagField);
		addField(fieldPanel, "變更原因", titleField);

		JPanel detailPanel = new JPanel(new BorderLayout());
		detailPanel.add(fieldPanel, BorderLayout.NORTH);
		JScrollPane noteScrollPane = new JScrollPane(notePane);
		noteScrollPane.setBorder(BorderFactory.createTitledBorder("備註"));
		detailPanel.add(noteScrollPane, BorderLayout.CENTER);
		JScrollPane branchScrollPane = new JScrollPane(branchList);
		branchScrollPane.setBorder(BorderFactory.createTitledBorder("開發子分支"));
		detailPanel.add(branchScrollPane, BorderLayout.EAST);
		getContentPane().add(detailPanel, BorderLayout.CENTER);

		// Four columns with any number of rows: the eleven buttons below fill rows of four, four
		// and three, in call order.
		JPanel buttonPanel = new JPanel(new GridLayout(0, 4));
		addButton(buttonPanel, "複製最新TAG", e -> controller.copyMaxTagNo());
		addButton(buttonPanel, "複製範圍", e -> controller.copyRange());
		addButton(buttonPanel, "複製QA", e -> controller.copyQA());
		addButton(buttonPanel, "複製OP", e -> controller.copyOP());
		addButton(buttonPanel, "建立TAG", e -> controller.makeTag());
		addButton(buttonPanel, "產生CHANGELOG", e -> controller.doMakeChangeLog());
		// addButton returns the button so the tooltip, read from the language texts, can be set on
		// it directly.
		addButton(buttonPanel, "由SIT更新", e -> controller.doUpdateBySit())
				.setToolTipText(LangUtls.getText("UPATE_BTN_TIP"));
		addButton(buttonPanel, "ToSit", e -> controller.doToSit());
		addButton(buttonPanel, "ToUat", e -> controller.doToUat());
		addButton(buttonPanel, "ToMaster", e -> {
			// Typing the develop branch name confirms the move to master.
			String enterDev = JOptionPane.showInputDialog(this, "請輸入開發分支名稱");
			// Null means the dialog was cancelled; an empty answer is still passed on, leaving the
			// controller to compare the name.
			if (enterDev != null) {
				// The typed name goes into the dto before doToMaster runs; a name that does not
				// match the develop branch leaves master unchanged.
				controller.getDto().setEnterDev(enterDev);
				controller.doToMaster();
			}
		});
		addButton(buttonPanel, "建立新分支", e -> {
			String newBranch = JOptionPane.showInputDialog(this, "請輸入新分支名稱");
			// A cancelled dialog creates nothing.
			if (newBranch == null) {
				return;
			}
			try {
				controller.getDto().setNewBranch(newBranch);
				controller.createNewBranch();
				// init reloads the form so the project entries show the branch now checked out.
				controller.init();
			} catch (Exception ex) {
				// A failure in either step ends up on the status label instead of leaving the
				// handler with an exception.
				showMessage(ex.getMessage());
			}
		});

		JPanel actionPanel = new JPanel(new BorderLayout());
		actionPanel.add(buttonPanel, BorderLayout.NORTH);
		messageArea.setEditable(false);
		actionPanel.add(new JScrollPane(messageArea), BorderLayout.CENTER);
		actionPanel.add(messageLabel, BorderLayout.SOUTH);
		getContentPane().add(actionPanel, BorderLayout.SOUTH);
	}

	/**
	 * Adds the label before the field so each pair fills the left and right cell of one grid row.
	 */
	private static void addField(JPanel panel, String label, JTextField field) {
		panel.add(new JLabel(label));
		panel.add(field);
	}

	/**
	 * Returns the new button so callers can configure it further.
	 */
	private static JButton addButton(JPanel panel, String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
		return button;
	}

	@Override
	public void getMessage(String action) {
		messageArea.append(action + "\n");
	}

	public void showMessage(String message) {
		// Replaces whatever the label showed before; unlike the log, it does not accumulate.
		messageLabel.setText(message);
	}

	public void setList(List<String> branches) {
		// Swaps in a new array copied from the list, so later changes to the list do not show
		// until setList is called again; a null list throws.
		branchList.setListData(branches.toArray(new String[0]));
	}

	/**
	 * The getters return the live widgets, so the controller reads and writes their text directly.
	 */
	public JComboBox<String> getComboBox() {
		return comboBox;
	}

	public JButton getBtnBranch() {
		return btnBranch;
	}

	public JTextField getPathField() {
		return pathField;
	}

	public JTextField getPattenField() {
		return pattenField;
	}

	public JTextField getChangelogField() {
		return changelogField;
	}

	public JTextField getDevlopField() {
		return devlopField;
	}

	public JTextField getSitField() {
		return sitField;
	}

	public JTextField getUatField() {
		return uatField;
	}

	public JTextField getMasterField() {
		return masterField;
	}

	public JTextField getTagField() {
		return tagField;
	}

	public JTextField getTitleField() {
		return titleField;
	}

	public JTextPane getNotePane() {
		return notePane;
	}

}
