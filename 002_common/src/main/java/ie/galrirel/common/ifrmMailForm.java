/*
 * Shows a modal Swing dialog where the operator writes one email and sends it through a
 * DCSJavaMail object. From comes from DCSJavaMail's configured sender, while To, Cc, subject, body
 * and a list of attachment paths come from the user or from callers through the public setters.
 * The constructor builds the layout, applies the return-receipt setting from Configuration and
 * hides the contact, template, docket and attachment controls; callers or subclasses reveal them
 * through the visibility setters and getters. Pressing Send, or Enter through the default button,
 * runs handleSendingEmail, which calls validateAndSend to split the address fields, copy
 * everything into the mail object and send it. Combo, button and checkbox listeners forward to
 * empty handle methods that subclasses override to supply contacts, templates and attachments.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.internet.AddressException;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class ifrmMailForm extends javax.swing.JDialog {
    private static Logger log = Logger.getLogger("JData");
    /**
     * One mail object per dialog; validateAndSend adds every recipient and attachment to this same
     * instance before sending.
     */
    private DCSJavaMail mail = new DCSJavaMail();
    /**
     * Becomes true only after sendMail returns without an exception; from then on validateAndSend
     * returns false at once, so one dialog sends at most one message.
     */
    private boolean mailProcess = false;
    /**
     * Set by handleSendingEmail once validateAndSend reports success, and read back through
     * getMailSent by the code that opened the dialog.
     */
    protected boolean mailsent = false;
    /**
     * Only stored and returned by setInternal and isInternal in this class; validateAndSend passes
     * false to getRecipientAddresses whatever this holds.
     */
    private boolean internal = true;
    /**
     * Passed unchanged to addBcc on every send, so it is still the initial empty string when setBC
     * was never called.
     */
    private String blindCopy = new String();
    private String emailReturnReceipt = new String();
    /**
     * Keeps the value given to setToAddress so getToAddress can return it even after the user has
     * edited txtTo.
     */
    private String toAddress;

    /**
     * Holds attachment path strings in the order they were added; removeLastAttachment and
     * buildTxtAttachmentString rely on that order.
     */
    private List myAttachments = new Vector();

    /**
     * StringTokenizer treats each character here as a delimiter, so commas and semicolons both
     * split addresses, and runs of them give no empty tokens.
     */
    private static final String ADDRESS_SEPARATER = ",;";
    private javax.swing.JButton btnAddAttachment;
    private javax.swing.JButton btnNewContact;
    private javax.swing.JButton btnNewTemplate;
    private javax.swing.JButton btnRemoveAttachment;
    private javax.swing.JButton btnSend;
    /**
     * Shares grid cell (1,4) with nothing else but stays hidden until a caller shows it through
     * getCboTemplate.
     */
    private javax.swing.JComboBox<String> cboTemplate;
    /**
     * Placed in the same grid cell as txtTo (column 1, row 1), which is why setCboToVisible shows
     * only one of the two at a time.
     */
    public javax.swing.JComboBox cboTo;
    private javax.swing.JCheckBox chkIncludeAssociatedDockets;
    private javax.swing.JCheckBox chkReturnReceipt;
    private javax.swing.JLabel lblCC;
    private javax.swing.JLabel lblFrom;
    private javax.swing.JLabel lblSubject;
    private javax.swing.JLabel lblTemplate;
    private javax.swing.JLabel lblTo;
    private javax.swing.JPanel panelAttachments;
    private javax.swing.JPanel panelHeader;
    private javax.swing.JPanel panelMailMessage;
    private javax.swing.JPanel panelMailTo;
    private javax.swing.JPanel panelReturnReceipt;
    private javax.swing.JScrollPane srlMessage;
    private javax.swing.JToolBar tbrOptions;
    private javax.swing.JTextField txtAttachment;
    private javax.swing.JTextArea txtBody;
    private javax.swing.JTextField txtCC;
    private javax.swing.JTextField txtFrom;
    private javax.swing.JTextField txtSubject;
    public javax.swing.JTextField txtTo;

    /**
     * Exposes the checkbox so callers can make it visible and read its state; the constructor
     * hides it.
     */
    public javax.swing.JCheckBox getChkIncludeAssociatedDockets() {
        return chkIncludeAssociatedDockets;
    }

    public javax.swing.JComboBox getCboTemplate() {
        return this.cboTemplate;
    }

    public javax.swing.JButton getBtnNewTemplate() {
        return this.btnNewTemplate;
    }

    public javax.swing.JLabel getLblTemplate() {
        return this.lblTemplate;
    }

    /**
     * Creates new form ifrmMailForm
     */
    public ifrmMailForm(java.awt.Frame parent, boolean modal) {
        // initComponents must run first, because every later line in this constructor uses the
        // components it creates.
        super(parent, modal);
        initComponents();
        setupReturnReceipt();
        // Makes Enter anywhere in the dialog press Send, unless Send has been disabled below.
        getRootPane().setDefaultButton(btnSend);

        // A missing sender address or mail host leaves the dialog open but with Send disabled, so
        // the user sees the warning and cannot reach validateAndSend from the button.
        if (DCSJavaMail.getFromEmail() == null) {
            Helper.msgBoxI(this,"No Operator Email address has been set up.","Warning");
            btnSend.setEnabled(false);
        }
        if (DCSJavaMail.getHostIPAddress() == null) {
            Helper.msgBoxI(this,"No Host IP set up.","Warning");
            btnSend.setEnabled(false);
        }
        // Overwrites the single space that initComponents put in the read-only From field.
        txtFrom.setText(DCSJavaMail.getFromEmail());
        txtTo.setText("");
        txtCC.setText("");

        // The optional controls start hidden, which keeps the dialog to a plain From, To, Cc,
        // Subject and body form until a caller turns them on.
        cboTo.setVisible(false);
        btnNewContact.setVisible(false);
        chkIncludeAssociatedDockets.setVisible(false);
        
        lblTemplate.setVisible(false);
        cboTemplate.setVisible(false);
        btnNewTemplate.setVisible(false);

        btnAddAttachment.setVisible(false);
        btnRemoveAttachment.setVisible(false);


    }

    public ifrmMailForm(String to) {
        // Opens as a modal dialog owned by the application's master frame and then fills the To
        // field.
        this(Helper.getMasterFrame(), true);
        setToAddress(to);
    }

    /**
     * Reads the emailReturnReceipt setting case-insensitively: "yes" shows the checkbox ticked,
     * "no" shows it unticked, and any other value leaves it hidden and unticked, so no receipt is
     * requested.
     */
    private void setupReturnReceipt() {
        chkReturnReceipt.setVisible(false);
        chkReturnReceipt.setSelected(false);

        // This local variable, not the field of the same name, holds the configuration value.
        String emailReturnReceipt = Configuration.get("emailReturnReceipt");
        if (emailReturnReceipt.toUpperCase().equals("YES")) {
            chkReturnReceipt.setVisible(true);
            chkReturnReceipt.setSelected(true);
        } else if (emailReturnReceipt.toUpperCase().equals("NO")) {
            chkReturnReceipt.setVisible(true);
            chkReturnReceipt.setSelected(false);
        }
    }
    
    public boolean getMailSent() {
        return this.mailsent;
    }

    /**
     * Splits one address field into separate addresses and checks each one; both calls in
     * validateAndSend pass false for validateInternal, so the domain check against DCSJavaMail's
     * internal domains does not run from this class.
     */
    private String[] getRecipientAddresses(String addresses, boolean validateInternal) throws AddressException {
	Vector addressVector = new Vector(0,1);

	// The emptiness check looks at the To field, not at the addresses argument, so an empty Cc
	// string passes it, yields no tokens and returns an empty array.
	if (txtTo.getText().trim().length() == 0){
            throw new AddressException("You must specify who to send the mail to");
        }

	StringTokenizer addressTokenizer = new StringTokenizer(addresses, ADDRESS_SEPARATER);
	while(addressTokenizer.hasMoreTokens()){
            String currentAddress = addressTokenizer.nextToken();
            int domainIndex = currentAddress.indexOf('@');

            if (domainIndex == -1){
                throw new AddressException(currentAddress + " is not a properly formatted email address");
            }

            String domain = currentAddress.substring(domainIndex + 1);

            if (validateInternal && ! DCSJavaMail.getInternalDomains().containsKey(domain)){
                throw new AddressException("You are not permitted to send to the domain : " + domain);
            }
            addressVector.add(currentAddress);
	}
	String[] result = new String[addressVector.size()];
	addressVector.toArray(result);
	return result;
    }

    public void setInternal(boolean b) {
        this.internal = b;
    }

    public boolean isInternal() {
        return this.internal;
    }

    public void setTo(String as_To) {
        txtTo.setText(as_To);
    }

    public void setCC(String as_CC) {
        txtCC.setText(as_CC);
    }

    public void setBC(String as_BC) {
        blindCopy = as_BC;
    }

    /**
     * Every change to the list rebuilds the whole read-only attachment field, so the field always
     * mirrors myAttachments.
     */
    public void addAttachment(String attach) {
        myAttachments.add(attach);
        txtAttachment.setText(buildTxtAttachmentString());
    }
    
    public void removeLastAttachment() {
        // On an empty list the index is -1, and Vector throws an ArrayIndexOutOfBoundsException.
        myAttachments.remove(myAttachments.size() - 1 );
        txtAttachment.setText(buildTxtAttachmentString());
    }

    /**
     * Each path is followed by "; " and a newline, so ["a.pdf", "b.doc"] becomes "a.pdf; \nb.doc;
     * \n"; the cast assumes only Strings were added.
     */
    private String buildTxtAttachmentString(){
        StringBuilder attachments = new StringBuilder();
        for (Object each : myAttachments) {
            String eachStr = (String) each;
            attachments.append(eachStr).append("; ").append("\n");
        }
        return attachments.toString();
    }
    
    /**
     * Adds rather than replaces: calling it twice leaves two attachments.
     */
    public void setAttachment(String attach) {
        addAttachment(attach);
    }

    public void setSubject(String subject) {
        txtSubject.setText(subject);
    }

    public void setText(String body) {
        txtBody.setText(body);
    }

    /**
     * Returns false without doing anything once a message has been sent; otherwise it either sends
     * and returns true or throws. AddressException and DCException are rethrown wrapped in
     * WrappedException, which this method does not declare, and mailProcess stays false.
     */
    public boolean validateAndSend() {
        if (mailProcess) {
            return false;
        }
        try {
            // The From text is used both as the sender address and as the sender ID.
            mail.setFrom(txtFrom.getText());
            mail.setSenderID(txtFrom.getText());
            mail.setSubject(txtSubject.getText());
            mail.setText(txtBody.getText());

            // When the box is ticked, the read-receipt request is addressed to the From address.
            if (chkReturnReceipt.isSelected()) {
                mail.setReadReceipt(txtFrom.getText());
            }

            // An empty To field or a token without @ throws here, before any Cc address or
            // attachment has been added.
            String[] toAddresses = getRecipientAddresses(txtTo.getText(), false);
            for (int i = 0; i < toAddresses.length; i++) {
                mail.addTo(toAddresses[i]);
            }

            String[] ccAddresses = getRecipientAddresses(txtCC.getText(), false);
            for (int i = 0; i < ccAddresses.length; i++) {
                mail.addCc(ccAddresses[i]);
            }

            // Blind copy is not split or checked the way To and Cc are; the setBC string goes to
            // addBcc as a single value.
            mail.addBcc(this.blindCopy);

            for (int i = 0; i < this.myAttachments.size(); i++) {
                mail.addAttachment((String) this.myAttachments.get(i));
            }

            mail.sendMail();

        } catch (AddressException ae) {
            throw new WrappedException(ae);
        } catch (DCException d) {
            throw new WrappedException(d);
        }
        // Reached only when sendMail returned normally, which locks the dialog against a second
        // send.
        mailProcess = true;
        return true;
    }

    public String getToAddress() {
        return this.toAddress;
    }

    /**
     * Also copies the address into the visible To field, which is what validateAndSend actually
     * reads.
     */
    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
        this.txtTo.setText(toAddress);
    }

    /**
     * Lays out the dialog's content pane with GridBagLayout: the From, To, Cc, Subject and
     * Template rows in panelMailTo, the body and attachment strip in panelMailMessage, and the
     * Send toolbar with the two checkboxes in panelHeader. It also wires each listener to its
     * handler.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panelMailTo = new javax.swing.JPanel();
        txtTo = new javax.swing.JTextField();
        txtCC = new javax.swing.JTextField();
        txtSubject = new javax.swing.JTextField();
        lblSubject = new javax.swing.JLabel();
        lblFrom = new javax.swing.JLabel();
        txtFrom = new javax.swing.JTextField();
        lblTo = new javax.swing.JLabel();
        lblCC = new javax.swing.JLabel();
        cboTo = new JComboBox<String>();
        btnNewContact = new javax.swing.JButton();
        cboTemplate = new javax.swing.JComboBox<String>();
        lblTemplate = new javax.swing.JLabel();
        btnNewTemplate = new javax.swing.JButton();
        panelMailMessage = new javax.swing.JPanel();
        srlMessage = new javax.swing.JScrollPane();
        txtBody = new javax.swing.JTextArea();
        panelAttachments = new javax.swing.JPanel();
        txtAttachment = new javax.swing.JTextField();
        btnAddAttachment = new javax.swing.JButton();
        btnRemoveAttachment = new javax.swing.JButton();
        panelHeader = new javax.swing.JPanel();
        tbrOptions = new javax.swing.JToolBar();
        btnSend = new javax.swing.JButton();
        panelReturnReceipt = new javax.swing.JPanel();
        chkReturnReceipt = new javax.swing.JCheckBox();
        chkIncludeAssociatedDockets = new javax.swing.JCheckBox();

        setTitle("Send Mail");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        panelMailTo.setMinimumSize(new java.awt.Dimension(78, 100));
        panelMailTo.setPreferredSize(new java.awt.Dimension(400, 120));
        panelMailTo.setLayout(new java.awt.GridBagLayout());

        // The left column (gridx 0) holds labels and the middle column (gridx 1) holds the entry
        // fields; rows run From 0, To 1, Cc 2, Subject 3, Template 4.
        txtTo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtTo.setPreferredSize(new java.awt.Dimension(300, 20));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelMailTo.add(txtTo, gridBagConstraints1);

        txtCC.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtCC.setPreferredSize(new java.awt.Dimension(300, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelMailTo.add(txtCC, gridBagConstraints1);

        txtSubject.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The Subject field starts as a single space, so that is the subject sent unless
        // setSubject or the user changes it.
        txtSubject.setText(" ");
        txtSubject.setPreferredSize(new java.awt.Dimension(350, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.9;
        panelMailTo.add(txtSubject, gridBagConstraints1);

        lblSubject.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblSubject.setText("Subject:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        panelMailTo.add(lblSubject, gridBagConstraints1);

        lblFrom.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblFrom.setText("From :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        panelMailTo.add(lblFrom, gridBagConstraints1);

        // From is not editable, so the sender can only come from DCSJavaMail.getFromEmail.
        txtFrom.setEditable(false);
        txtFrom.setBackground(new java.awt.Color(255, 255, 204));
        txtFrom.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtFrom.setText(" ");
        txtFrom.setPreferredSize(new java.awt.Dimension(350, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.9;
        panelMailTo.add(txtFrom, gridBagConstraints1);

        lblTo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblTo.setText("To:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        panelMailTo.add(lblTo, gridBagConstraints1);

        lblCC.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblCC.setText("Cc:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        panelMailTo.add(lblCC, gridBagConstraints1);

        cboTo.setEditable(true);
        // Both listeners only forward to public handle methods, which are empty here, so selecting
        // a contact does nothing unless a subclass overrides them.
        cboTo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboToItemStateChanged(evt);
            }
        });
        cboTo.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboToPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelMailTo.add(cboTo, gridBagConstraints1);

        btnNewContact.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNewContact.setToolTipText("Create a new Contact");
        btnNewContact.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnNewContact.setMaximumSize(new java.awt.Dimension(40, 20));
        btnNewContact.setMinimumSize(new java.awt.Dimension(25, 20));
        btnNewContact.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewContactActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelMailTo.add(btnNewContact, gridBagConstraints1);

        // Placeholder entries; a caller replaces them by working through getCboTemplate.
        cboTemplate.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboTemplateActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelMailTo.add(cboTemplate, gridBagConstraints1);

        lblTemplate.setText("Template :");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        panelMailTo.add(lblTemplate, gridBagConstraints1);

        btnNewTemplate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNewTemplate.setToolTipText("Create a new Contact");
        btnNewTemplate.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnNewTemplate.setMaximumSize(new java.awt.Dimension(40, 20));
        btnNewTemplate.setMinimumSize(new java.awt.Dimension(25, 20));
        btnNewTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewTemplateActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        panelMailTo.add(btnNewTemplate, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 4);
        getContentPane().add(panelMailTo, gridBagConstraints1);

        panelMailMessage.setPreferredSize(new java.awt.Dimension(400, 200));
        panelMailMessage.setLayout(new java.awt.GridBagLayout());

        srlMessage.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        srlMessage.setMinimumSize(new java.awt.Dimension(380, 120));
        srlMessage.setPreferredSize(new java.awt.Dimension(380, 170));
        txtBody.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        srlMessage.setViewportView(txtBody);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        panelMailMessage.add(srlMessage, gridBagConstraints1);

        panelAttachments.setBorder(javax.swing.BorderFactory.createTitledBorder("Attachments"));
        panelAttachments.setLayout(new java.awt.GridBagLayout());

        // Attachments can only be changed through addAttachment, removeLastAttachment or the hook
        // methods, not by typing.
        txtAttachment.setEditable(false);
        txtAttachment.setBackground(new java.awt.Color(255, 255, 204));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        panelAttachments.add(txtAttachment, gridBagConstraints1);

        btnAddAttachment.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/add.png")));
        btnAddAttachment.setMaximumSize(new java.awt.Dimension(30, 25));
        btnAddAttachment.setMinimumSize(new java.awt.Dimension(30, 25));
        btnAddAttachment.setPreferredSize(new java.awt.Dimension(30, 25));
        btnAddAttachment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddAttachmentActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        panelAttachments.add(btnAddAttachment, gridBagConstraints1);

        btnRemoveAttachment.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnRemoveAttachment.setMaximumSize(new java.awt.Dimension(30, 25));
        btnRemoveAttachment.setMinimumSize(new java.awt.Dimension(30, 25));
        btnRemoveAttachment.setPreferredSize(new java.awt.Dimension(30, 25));
        btnRemoveAttachment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveAttachmentActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        panelAttachments.add(btnRemoveAttachment, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.2;
        panelMailMessage.add(panelAttachments, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        getContentPane().add(panelMailMessage, gridBagConstraints1);

        panelHeader.setLayout(new java.awt.GridBagLayout());

        tbrOptions.setFloatable(false);
        btnSend.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // The icon is loaded from the classpath; getResource returns null when the image is
        // absent, and ImageIcon then throws a NullPointerException, so the dialog fails to build.
        btnSend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail24.gif")));
        btnSend.setMnemonic('s');
        btnSend.setText("Send");
        btnSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSendActionPerformed(evt);
            }
        });

        tbrOptions.add(btnSend);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        panelHeader.add(tbrOptions, gridBagConstraints1);

        panelReturnReceipt.setLayout(new java.awt.GridBagLayout());

        chkReturnReceipt.setText("Request Return Receipt");
        chkReturnReceipt.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        panelReturnReceipt.add(chkReturnReceipt, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 11, 0, 0);
        panelHeader.add(panelReturnReceipt, gridBagConstraints1);

        chkIncludeAssociatedDockets.setText("Include Associated Dockets");
        chkIncludeAssociatedDockets.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        chkIncludeAssociatedDockets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkIncludeAssociatedDocketsActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        panelHeader.add(chkIncludeAssociatedDockets, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelHeader, gridBagConstraints1);

        // Sizes the dialog from the preferred sizes set above; setVisible later centres it on the
        // master frame.
        pack();
    }//GEN-END:initComponents

    private void btnSendActionPerformed(java.awt.event.ActionEvent evt) {
        handleSendingEmail();
    }

    /**
     * Protected so subclasses can change what Send does; when validateAndSend throws, the
     * exception leaves this method and mailsent stays false.
     */
    protected void handleSendingEmail() {
        if (validateAndSend()){
            this.mailsent = true;
            // Calling hide directly closes the dialog without going through the overridden
            // setVisible, so no re-centring happens on close.
            hide();
        }
    }

    private void cboToPropertyChange(java.beans.PropertyChangeEvent evt) {
        handleCboToPropertyChange();
    }

    /**
     * Empty extension point called whenever any property of cboTo changes, including changes made
     * while the dialog is being built.
     */
    public void handleCboToPropertyChange() {

    }

    private void cboToItemStateChanged(java.awt.event.ItemEvent evt) {
        handleCboToItemStateChanged(evt);
    }

    /**
     * Empty extension point called on every selection and deselection in cboTo.
     */
    public void handleCboToItemStateChanged(java.awt.event.ItemEvent evt) {

    }

    private void btnNewContactActionPerformed(java.awt.event.ActionEvent evt) {
        handleContacts();
    }

    /**
     * Ticking the docket checkbox runs no code here; callers read its state through
     * getChkIncludeAssociatedDockets.
     */
    private void chkIncludeAssociatedDocketsActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cboTemplateActionPerformed(java.awt.event.ActionEvent evt) {
        handleTemplateSelected();
    }

    private void btnNewTemplateActionPerformed(java.awt.event.ActionEvent evt) {
        handleNewTemplate();
    }

    private void btnAddAttachmentActionPerformed(java.awt.event.ActionEvent evt) {
        handleAddAttachment();
    }

    private void btnRemoveAttachmentActionPerformed(java.awt.event.ActionEvent evt) {
        handleRemoveAttachment();
    }

    /**
     * Empty hook behind the add-attachment button; an override would normally call addAttachment,
     * which keeps the text field in step.
     */
    protected void handleAddAttachment() {
    }

    /**
     * Empty hook behind the remove button; an override calling removeLastAttachment must check the
     * list is not empty first.
     */
    protected void handleRemoveAttachment() {
    }

    protected void handleNewTemplate() {
    }

    /**
     * Runs on every action event from cboTemplate, including selection changes made in code.
     */
    protected void handleTemplateSelected() {
    }

 

    /**
     * Centres the dialog on the master frame each time it is shown or hidden through this method,
     * and then does the normal show or hide.
     */
    @Override
    public void setVisible(boolean b) {
        setLocationRelativeTo(Helper.getMasterFrame());
        super.setVisible(b);
    }

    /**
     * Swaps which of the two overlapping To controls is shown; validateAndSend reads only txtTo,
     * so a value picked in cboTo is sent only if something copies it into txtTo.
     */
    public void setCboToVisible(boolean b) {
        cboTo.setVisible(b);
        txtTo.setVisible(!b);
    }

    /**
     * Replaces the combo's contents with the caller's model of contact entries.
     */
    public void setCboToModel(ComboBoxModel model) {
        cboTo.setModel(model);
    }

    /**
     * Empty hook behind the new-contact button, meant to be overridden together with
     * setBtnNewContactVisible(true).
     */
    protected void handleContacts() {
    }

    public void setBtnNewContactVisible(boolean b) {
        btnNewContact.setVisible(b);
    }

    /**
     * The attachment buttons start hidden; showing them is only useful with overrides of
     * handleAddAttachment and handleRemoveAttachment.
     */
    public void setBtnAddAttachmentVisible(boolean b){
        btnAddAttachment.setVisible(b);
    }
    public void setBtnRemoveAttachmentVisible(boolean b) {
        btnRemoveAttachment.setVisible(b);
    }

}
