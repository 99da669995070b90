// Stand-in for the outside Swing framework com.ibm.ivb.jface, which no registry serves: the
// preferences dialog. Written here from its callers, in plain Swing.
package com.ibm.ivb.jface.parts;

import com.ibm.ivb.jface.util.Profile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A modal dialog with the tree of its preference pages on the left and the
 * page selected on the right, under its title and description.  OK saves the
 * settings of every page shown, Cancel leaves them, Help shows the selected
 * page's help.
 */
public class SmartPreferences extends JDialog
{
   protected JButton okButton = new JButton("OK");
   protected JButton cancelButton = new JButton("Cancel");
   protected JButton helpButton = new JButton("Help");

   private final Profile _profile;
   private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode();
   private final JTree _tree = new JTree(_root);
   private final JLabel _titleLabel = new JLabel();
   private final JLabel _descriptionLabel = new JLabel();
   private final JPanel _client = new JPanel(new BorderLayout());
   // the pages whose client area was built, in the order they were shown
   private final Vector<PreferenceNode> _shown = new Vector<PreferenceNode>();
   private PreferenceNode _selected;

   public SmartPreferences(JFrame parent, String title)
   {
      this(parent, title, new Profile());
   }

   /** A dialog whose pages show and save the settings of an application's profile. */
   public SmartPreferences(JFrame parent, String title, Profile profile)
   {
      super(parent, title, true);
      _profile = profile;
      _tree.setRootVisible(false);
      _tree.setShowsRootHandles(true);
      _tree.addTreeSelectionListener(e -> {
         TreePath path = e.getNewLeadSelectionPath();
         if (path != null)
            show((PreferenceNode)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
      });
      JPanel heading = new JPanel(new BorderLayout());
      heading.add(_titleLabel, BorderLayout.NORTH);
      heading.add(_descriptionLabel, BorderLayout.SOUTH);
      heading.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      JPanel page = new JPanel(new BorderLayout());
      page.add(heading, BorderLayout.NORTH);
      page.add(_client, BorderLayout.CENTER);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(okButton);
      buttons.add(cancelButton);
      buttons.add(helpButton);
      JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_tree), page);
      splitPane.setDividerLocation(180);
      getContentPane().add(splitPane, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okButton.addActionListener(e -> {
         for (PreferenceNode node : _shown)
            node.saveSettings(_profile);
         dispose();
      });
      cancelButton.addActionListener(e -> dispose());
      helpButton.addActionListener(e -> {
         if (_selected != null)
            _selected.displayHelp();
      });
   }

   public void addPreferenceNode(PreferenceNode node)
   {
      _root.add(treeNode(node));
      ((DefaultTreeModel)_tree.getModel()).reload();
      _tree.expandRow(0);
      if (_tree.getSelectionCount() == 0)
         _tree.setSelectionRow(0);
   }

   private static DefaultMutableTreeNode treeNode(PreferenceNode node)
   {
      DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
      for (PreferenceNode child : node.getChildren())
         treeNode.add(treeNode(child));
      return treeNode;
   }

   // shows a page: its client area is built and given its settings the first time
   private void show(PreferenceNode node)
   {
      _selected = node;
      Component client = node.buildClient();
      if (client != null && !_shown.contains(node))
      {
         _shown.addElement(node);
         node.displaySettings(_profile);
      }
      _titleLabel.setText(node.getTitle());
      _descriptionLabel.setText(node.getDescription());
      _client.removeAll();
      if (client != null)
         _client.add(client, BorderLayout.CENTER);
      _client.revalidate();
      _client.repaint();
   }

   /** Shows the dialog in the middle of its parent, or of the screen. */
   public void showCentered()
   {
      setLocationRelativeTo(getParent());
      setVisible(true);
   }
}
