/*
 * Builds the main editor window: a menu bar, a top strip of block-set buttons, a left column of
 * block buttons, the GraphPanel canvas in the centre and a read-only help field at the bottom.
 * Input arrives through the AWT 1.0 callbacks handleEvent, keyDown and action, and a button label
 * with no special case becomes the canvas mode. scripts_init rebuilds a diagram from script data
 * held in JDsp fields: parts first, then parameters, connections and open dialogs, because the
 * later steps address parts by the numbers makePart gives them.
 */
package veldalor;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;

public class EditorFrame extends Frame {
    JDsp jd;
    public Panel cmdPanel; // This command Panel will house other panels
    public Panel infop, aa;
    GraphPanel graphpanel;
    Network network;
    Part part;
    Part parta;
    TextField helpfield, infoField;
    String helpmessage, info, info2, temp1, temp2, saveHtml;
    Panel cards, cards2, planned_alert;
    PartList partlist;
    Button btn_old = new Button("");
    Choice cardChoice, cardChoice2;
    Graphics offg;
    Image image_alert;
    boolean alert_open = false;
    Frame frame;
    int w1, h1, st, en;
    char[] buff = null;
    int[] partNum;
    int[][] connNum, connect;
    Part[][] parent;
    Point[] posNum;
    Thread animJDSP;
    public int zz;


    private MenuBar m_MenuBar;
    private AboutDialog about_dialog;
    final Font fb = new Font("Helvetica", Font.BOLD, 18);
    final Font fp = new Font("Helvetica", Font.PLAIN, 12);
    Color BorderBackground = new Color(80,80,130);
    URL theURL;
    /**
     * gflag is the value the next grid toggle passes to setGrid and is flipped after each toggle,
     * so the first toggle passes true; flag_screen stays true until the loading hint has been
     * shown with one part on the canvas.
     */
    boolean  // Flags for updating state //
        gflag = true,
        flag_screen = true;

    static final String helplink = "http://www.university.example/~author/jdsp/";
    DemoHelpDialog DHD1;
    AboutDialog AD1;
    QuitDialog QD1;
    Alertwindow alert_w;


    public EditorFrame( JDsp java_dsp , String title ) {
        super( title );
        jd = java_dsp;
        partlist = new PartList();

        m_MenuBar = new MenuBar();                  // Generate the menu bar here //
        Menu menuFile = new Menu( "File" );
        menuFile.add( new MenuItem("New" ) );
        menuFile.addSeparator();
        // Open, Save and Save as are added disabled, so they never reach action.
        menuFile.add( new MenuItem( "Open..." ) ).disable();
        menuFile.addSeparator();
        menuFile.add( new MenuItem("Save" ) ).disable();
        menuFile.add( new MenuItem("Save as..." ) ).disable();
        menuFile.addSeparator();
        menuFile.add( new MenuItem("Export as Script..." ) );
        menuFile.add( new MenuItem("Import from Script..." ) );
        menuFile.addSeparator();
        menuFile.add( new MenuItem("Close..." ) );
        m_MenuBar.add( menuFile );

        Menu menuView = new Menu( "View" );
        menuView.add( new MenuItem("Grid On/Off" ) );
        m_MenuBar.add( menuView );


    Menu menuAbout = new Menu( "Help" );
        menuAbout.add( new MenuItem("Intro to JDSP" ) );
        menuAbout.add( new MenuItem("About" ) );
        menuAbout.addSeparator();
        menuAbout.add( new MenuItem("Disclaimer" ) );
        m_MenuBar.add( menuAbout );

        setMenuBar( m_MenuBar );

        // Instantiate the command panel that houses all of the panels //

            cmdPanel = new Panel();
            cmdPanel.setLayout( new FlowLayout(FlowLayout.CENTER) );
            helpmessage = "WELCOME TO J-DSP!";
            helpfield = new TextField( helpmessage, 90 );
            helpfield.setEditable( false );
            cmdPanel.setBackground( BorderBackground );
            helpfield.setBackground( Color.white );
            cmdPanel.add( helpfield );
            info = "It may take a few seconds load and establish the initial blocks.";
            info2 = "Please read the J-DSP Disclaimer in the HELP menu";


        Panel nPanel = new Panel();
        nPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        nPanel.add(new Label(" "));
        nPanel.add(new Button("DISCLAIMER"));

        cards = new Panel();
        cards.setLayout(new FlowLayout(FlowLayout.LEFT));
        Panel blksetp = new Panel();
        blksetp.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Row 1 of BlockSets feeds the top strip: entry 0 is the name given to cards.add and
        // entries from index 1 become buttons.
        for(int j=1;j<partlist.BlockSets[1].length;j++){
            Button btn = new Button(partlist.BlockSets[1][j]);
            btn.setBackground(new Color(180,180,0));
            blksetp.add(btn);
        }
        cards.add(partlist.BlockSets[1][0],blksetp);



        Panel nPanel1 = new Panel();
        nPanel1.setLayout(new BorderLayout());
        nPanel1.add("East",nPanel);
        nPanel1.add("West",cards);
        nPanel1.setBackground(BorderBackground);




            Panel pb1 = new Panel();
            // The grid has 24 rows and one leading label, and each block adds two cells, so 11
            // blocks fill 23 cells in one column; a twelfth makes 25 components and GridLayout
            // opens a second column.
            pb1.setLayout(new GridLayout(24,1,0,0));

            pb1.add(new Label(""));

            for (int i = 1; i < partlist.BlockSets[0].length; i++){
                pb1.add(new Label(""));
                Button btn = new Button(partlist.BlockSets[0][i]);
                btn.setBackground(new Color(100,200,100));
                btn.setForeground(Color.white);
                pb1.add(btn);

                }

            Panel pb2 = new Panel();
            pb2.setLayout(new FlowLayout(FlowLayout.LEFT));
            pb2.add(pb1);
            Panel pb3 = new Panel();
            pb3.setLayout(new BorderLayout());
            pb3.add("Center", pb2);
            pb3.setBackground(BorderBackground);

            Panel pb1a = new Panel();
            pb1a.setLayout(new GridLayout(24,1,0,0));

            // The east column holds one label of spaces, which only gives it width.
            pb1a.add(new Label("              "));
            Panel pb2a = new Panel();
            pb2a.setLayout(new FlowLayout(FlowLayout.LEFT));
            pb2a.add(pb1a);
            Panel pb3a = new Panel();
            pb3a.setLayout(new BorderLayout());
            pb3a.add("Center", pb2a);
            pb3a.setBackground(BorderBackground);



        setBackground( Color.white );
        setLayout ( new BorderLayout() );

        // GraphPanel receives the same PartList that supplied the button labels, so each label it
        // later gets through setMode comes from that list.
        graphpanel = new GraphPanel( this, jd, partlist );

        add("North",nPanel1);
        add ("East", pb3a);
        add("Center",graphpanel);
        add("West", pb3);
        add ("South", cmdPanel);
        pack();

    }

    public void init(){

    // createImage returns null unless the frame is displayable, which pack in the constructor
    // already ensures.
    image_alert = createImage(50,20);
    offg = image_alert.getGraphics();
    }

    /**
     * Overrides the default clear-then-paint and only fills a 20 by 20 white square at (100, 100).
     */
    public void update(Graphics g){
      g.setColor(Color.white);
      g.fillRect(100, 100, 20, 20);
    }

    public void scripts_init(){

        // The canvas is cleared first so script parts are numbered on an empty diagram.
        graphpanel.clear( );
        if(jd.countP == 0) {
            // No Parts added //
        } else {
            for(int j=0;j<jd.countP;j++){
                // The first 3 characters of each part entry are skipped for indices 0 to 9 and the
                // first 4 from index 10 on; for a 9-character entry at index 2, characters 3 to 8
                // become the type name.
                if(j<10) st = 3;
                else st=4;
                en = jd.parts[j].length();
                buff = new char[en-st];
                jd.parts[j].getChars(st,en,buff,0);
                temp1 = new String(buff);
            // Grid cells are 86 by 54 pixels from an origin of (80, 40), so placePart column 2,
            // row 1 puts the part at (252, 94).
            makePart(jd.partval[j],partType(temp1),80+86*jd.placePart[0][j],40+54*jd.placePart[1][j]);
            }
        }

        if( jd.countParam == 0 ) {
            // No Parameters for the Parts provided //
        } else {
            for ( int j = 0; j < jd.countParam ; j++){
                // Parameter entry j belongs to part j+1, because setPartParameters reads entry i-1
                // for network object i.
                setPartParameters( j+1 );
                }
        }

        if( jd.countC == 0  ) {
            // No connections //
        } else {
            for ( int j = 0; j < jd.countC; j++) {
                // partval turns script part indices into part numbers; the source part's output
                // count and the target part's input count pick the pin mapping in connectParts.
                connectParts(jd.partval[jd.connPin[0][j]],jd.connPin[1][j],jd.partval[jd.connPin[2][j]],jd.connPin[3][j],jd.No_ins_outs[1][jd.connPin[0][j]],jd.No_ins_outs[0][jd.connPin[2][j]]);
                }
            }

        if( jd.countO == 0 ) {
                // No Parts to be displayed //

        } else {
            for ( int j = 0; j < jd.countO ; j++){
                // Dialogs are opened last, after parameters and connections are in place.
                graphpanel.network.obj[jd.openPart[j]].openDialog(graphpanel);
            }
        }

        if( jd.helpboolean ) {
            graphpanel.Demo_Script(this,jd.JSHELP);
        }
    }


    public boolean handleEvent(Event evt) {
        if (evt.id == Event.WINDOW_DESTROY) {
            jd.quit();
            return true;
        }
        else return super.handleEvent(evt);
    }

    public boolean keyDown (Event evt, int key) {
        // Delete key removes the selected object
        if (key == 127) {
            graphpanel.deleteObject();

            return true;
        }
        // 'G' toggles the grid
        if (key == 71) {
        // Only upper-case G (71) matches, so a lower-case g does nothing; setGrid gets gflag
        // before it flips, and the Grid menu item flips the same flag.
        graphpanel.setGrid(gflag);
        graphpanel.repaint();
        if (gflag) {gflag = false;}  else {gflag = true; }

            return true;
        }

    return false;
    }



    public synchronized boolean action(Event evt, Object arg){
    /** Handles button presses and menu commands **/
        toFront();
        // Selection is cleared before every button or menu command, so a new mode never starts on
        // a selected part or connection.
        graphpanel.selectPart = 0;
        graphpanel.selectConn = 0;

        if (evt.target instanceof Button){
            Button btn = (Button)evt.target;
            String label = btn.getLabel();

            // For a Button the event argument is its label, so these checks compare labels.
            if (arg.equals ("DISCLAIMER") ) {
                new DisclaimerDialog(this, jd, "J-DSP DISCLAIMER", false).show();
            }
            else if (arg.equals("Conv.Demo")){

            AppletContext ac = jd.getAppletContext();
            try {
                ac.showDocument(new URL("http://faculty.university.example/convolution_demo.htm"), "_blank");
            }
            catch (MalformedURLException e){}
            }
            else if (arg.equals("PZ-AVI")){

            AppletContext ac = jd.getAppletContext();
            try {
                ac.showDocument(new URL("http://jdsp.example/AVI_demos/AVI_files/PoleZeroPlacement.avi"), "_blank");
            }
            catch (MalformedURLException e){}
            }
            else if (arg.equals("MIDI-AVI")){

            AppletContext ac = jd.getAppletContext();
            try {
                ac.showDocument(new URL("http://jdsp.example/AVI_demos/AVI_files/MIDI1.avi"), "_blank");
            }
            catch (MalformedURLException e){}
            }

            else {
                // Any other label is taken as a block or mode name and handed to the canvas.
                graphpanel.setMode(label);
                setCursor(Frame.DEFAULT_CURSOR);
                // While the canvas is empty the loading hint is shown on yellow; once one part
                // exists it is shown once more and flag_screen stops further hints.
                if ((graphpanel.numparts == 0) && (flag_screen)){
                    setHelpMessage(info);
                    helpfield.setBackground(Color.yellow);
                }

                if ((graphpanel.numparts == 1)&&(flag_screen)){
                    setHelpMessage(info);
                    flag_screen=false;
                }
            }
        return true;
    }

    else if (evt.target instanceof MenuItem){
        String str = ((MenuItem)evt.target).getLabel();
        // For a MenuItem the argument is its label as well, and the menu branch returns true
        // whether or not a label matched.
        if (((String)arg).equals("New")) {
            graphpanel.clear();
        }
        else if (((String)arg).equals("Save")||((String)arg).equals("Save as...")) {
        }
        else if (((String)arg).equals("Export as Script...")) {
           ExportScriptDialog exportScript = new ExportScriptDialog(this, jd, "Script Export", true, graphpanel);
           exportScript.show();
        }
        else if (((String)arg).equals("Import from Script...")) {
           ImportScriptDialog importScript = new ImportScriptDialog(this, jd, "Script Import", true, graphpanel);
           importScript.show();
        }

        else if (((String)arg).equals("Open...")) {
        }

        else if (((String)arg).equals("Close...")) {
            new QuitDialog(this, jd, "Quit JavaDsp?", false).show();
        }
        else if (((String)arg).equals("Quit")) {
        new QuitDialog(this, jd, "Quit J-Dsp?", false).show();

        }
        else if (((String)arg).equals("About")) {
        new AboutDialog(this, jd, "J-DSP Info", false).show();

        }

        else if (((String)arg).equals("Disclaimer")) {

            new DisclaimerDialog(this, jd, "J-DSP DISCLAIMER", false).show();
        }
        else if (((String)arg).equals("Intro to JDSP")) {

            AppletContext ac = jd.getAppletContext();
            try {
                ac.showDocument(new URL("http://jdsp.example/jdsp.html"), "_blank");
        }
                    catch (MalformedURLException e){}
        }
        else if (((String)arg).equals("Grid On/Off")) {
       graphpanel.setGrid(gflag);
       graphpanel.repaint();
        if (gflag) {gflag = false;}  else {gflag = true; }
        }
        return true;
    }
    return false;
    }


    /**
     * Maps the script type name to the box type code GraphPanel uses; matching is exact and
     * case-sensitive, and any unknown name gives 0.
     */
    int partType(String temp){
        if ( temp.equals( "siggen" ) )
            return 1;
        else if ( temp.equals( "esigread" ) )
            return 3;
        else if ( temp.equals( "EarthSigGen" ) )
            return 176;
        else if ( temp.equals( "fft-ifft" ) )
            return 177;
        else if ( temp.equals( "plot" ) )
            return 178;
        else if ( temp.equals( "zeropad" ) )
            return 179;
        else if ( temp.equals( "coeff" ) )
            return 180;
        else if ( temp.equals( "filter" ) )
            return 181;
        else if ( temp.equals( "freqresp" ) )
            return 182;
        else if ( temp.equals( "junction" ) )
            return 183;
        else if ( temp.equals( "esigwrite" ) )
            return 184;
        else if ( temp.equals( "window" ) )
            return 185;
        else if ( temp.equals( "depthtime" ) )
            return 186;
        else if ( temp.equals( "specgram" ) )
            return 187;
        else if ( temp.equals( "interpolation" ) )
            return 188;
        else if ( temp.equals( "FIR" ) )
            return 189;
        else if ( temp.equals( "taner" ) )
            return 190;
        else if ( temp.equals( "fft" ) )
            return 191;
        else if ( temp.equals( "prdogrm" ) )
            return 192;
        else if ( temp.equals( "ParksMc" ) )
            return 193;
        else if ( temp.equals( "math" ) )
            return 194;
        else if ( temp.equals( "prepdata" ) )
            return 195;
        else if ( temp.equals( "crosscohph" ) )
            return 196;
        else if ( temp.equals( "trendfit" ) )
            return 197;
        else return 0;
    }

    void makePart(int part_order, int part_type, int x, int y) {
        // EDIT_MODE is held while the part is built, and CONNECT_MODE is restored afterwards.
        graphpanel.mode = GraphPanel.EDIT_MODE;
        graphpanel.selectPart = 0 ;
        graphpanel.selectConn = 0;
        graphpanel.newpartpos = new Point(-10, -10);
        graphpanel.frame.setCursor(Frame.WAIT_CURSOR);
        // numparts is set to this part's number rather than counted up, so after parts 1, 2 and 3
        // are built in order it holds 3.
        graphpanel.numparts = part_order;
        graphpanel.partpos[graphpanel.numparts] = new Point(x, y);
        graphpanel.boxtype = part_type;
        graphpanel.parttype[graphpanel.numparts] = graphpanel.boxtype;
        // partpos and parttype must be filled for this index before createPart runs, since it is
        // given only the index.
        graphpanel.createPart(graphpanel.numparts);

        graphpanel.mode = GraphPanel.CONNECT_MODE;
        graphpanel.repaint ();
        graphpanel.frame.setCursor(Frame.DEFAULT_CURSOR);

    }

    void connectParts(int part1,int pin1,int part2,int pin2, int No_outs, int No_ins){

        int hittype=1;
         // Part numbers are checked against numparts, the last number built; with parts 1 to 3 a
         // connection to part 4 is rejected and nothing changes.
         if ((part1>graphpanel.numparts)||(part2>graphpanel.numparts)){
             System.out.println("Error, no such part!");
             return;
        } else{

        // htype is the source-side pin code and hittype the target-side one; a pin combination
        // that matches no case prints a message, leaves hittype at 1 and leaves graphpanel.htype
        // at its previous value.
        graphpanel.mode = GraphPanel.CONNECT_MODE;

        // One output into one input: source pin 3 gives htype 4 and target pin 2 gives hittype 4,
        // while pins 4 or 5 with pins 0 or 1 give 1 and 1.
        if (No_outs==1 && No_ins==1){

        if(pin1==3||pin2==2){
            if(pin1==3&&pin2==2){
            graphpanel.htype=4;
            hittype=4;
        }else if(pin1==3&&(pin2==0||pin2==1)){
            graphpanel.htype=4;
            hittype=1;
        }else if((pin1==4||pin1==5)&&pin2==2){
            graphpanel.htype=1;
            hittype=4;
        } else System.out.println("waste");
    }else{
        graphpanel.htype=1;
        hittype=1;
        }

        }else if(No_outs == 1 && No_ins == 2){
        if(pin1==4||pin1==5){
            graphpanel.htype=1;
            // With two inputs the target pin is shifted by 2, so pin 0 gives hittype 2 and pin 1
            // gives 3.
            hittype=pin2+2;
        }else if(pin1==3){
            graphpanel.htype=4;
            hittype=pin2+2;
        } else System.out.println("waste");
        }else if(No_outs == 2 && No_ins == 1){
        // With two outputs, source pins 3, 4 and 5 give htype 4, 2 and 3, and target pin 2 gives
        // hittype 4, otherwise 1.
        if(pin2==0||pin2==1){
            if(pin1==3){
                graphpanel.htype=4;
            } else if(pin1==4){
                graphpanel.htype=2;
            } else if(pin1==5){
                graphpanel.htype=3;
            }
            hittype=1;
        } else if(pin2==2){
            if(pin1==3){
                graphpanel.htype=4;
            } else if(pin1==4){
                graphpanel.htype=2;
            } else if(pin1==5){
                graphpanel.htype=3;
            }
            hittype=4;
        } else System.out.println("waste");

        }else if (No_ins == 2 && No_outs == 2){

        if(pin1==4||pin1==5){
            // Here htype is pin1 minus 2, so pin 4 gives 2 and pin 5 gives 3, the same codes as
            // the two-output case above.
            graphpanel.htype = pin1-2;
            hittype = pin2+2;
        }else if (pin1==3){
            graphpanel.htype=4;
            hittype = pin2+2;
        }else System.out.println("Waste");

        }else System.out.println("waste");

        graphpanel.selectPart = 0;
        graphpanel.selectConn = 0;
        graphpanel.part1 = part1;
        // The connection starts at the source part's right edge, its x plus PartSize_x, at its top
        // y.
        graphpanel.act_pos = new Point(Math.abs(graphpanel.partpos[graphpanel.part1].x+graphpanel.PartSize_x),Math.abs(graphpanel.partpos[graphpanel.part1].y));
        graphpanel.new_conn = true;
        graphpanel.frame.setCursor(Frame.CROSSHAIR_CURSOR);
        graphpanel.frame.setCursor(Frame.DEFAULT_CURSOR);

        graphpanel.part2 = part2;
        // The new connection number is numconn after the increment, and it is recorded at both
        // pins and in rows 1 and 2 of connect.
        graphpanel.numconn++;
        graphpanel.thisconn = graphpanel.numconn;
        graphpanel.partconn[graphpanel.part2][pin2]= graphpanel.thisconn;
         graphpanel.connect[graphpanel.thisconn][1] = graphpanel.part1;
        graphpanel.connect[graphpanel.thisconn][2 ]= graphpanel.part2;

        graphpanel.partconn[graphpanel.part1][pin1] = graphpanel.thisconn;

        graphpanel.network.connectParts(graphpanel.part1,graphpanel.parttype[graphpanel.part1],
        graphpanel.part2,graphpanel.parttype[graphpanel.part2],
        graphpanel.htype,hittype);
        // part1 and part2 are reset after the network has been told about the link, so a later
        // click does not reuse them.
        graphpanel.part1 = 0;
        graphpanel.part2 = 0;

    // createConn runs after the tables are filled, because it is given only the connection number
    // and hittype.
    graphpanel.createConn(graphpanel.thisconn, hittype);
    graphpanel.new_conn = false;
    graphpanel.repaint();

        }
    }

    void clear (){
        setCursor( Frame.WAIT_CURSOR );
        setCursor( Frame.DEFAULT_CURSOR );
        }

    void quit_mode()
    {
    }

  public void setHelpMessage( String message ) {
    /** Changes the message in the help field of the main J-DSP window. **/
    helpfield.setText( message );
    }

    void setPartParameters( int i) {
        // Entries of 3 characters or fewer carry no parameters and are skipped.
        if(jd.partParam[i-1].length() > 3 ) {
        // JDSPscript must be set before openDialog, which reads it to apply the dialog's values
        // and dispose it unseen.
        graphpanel.network.obj[i].JDSPscript = true;
        graphpanel.network.obj[i].setScriptParameters( jd.partParam[i-1] );
        // The box shows the loaded name, so that the dialog's renaming finds it.
        graphpanel.boxname[i] = graphpanel.network.obj[i].partname;
        graphpanel.network.obj[i].openDialog(graphpanel);
        }
    }
}
