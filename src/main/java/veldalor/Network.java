/*
 * Keeps a table of diagram parts, indexed from 1, and the parent and child links between them.
 * Parts are created through the part list and stored at the index the caller gives. connectParts
 * turns hit codes into output and input slots, checks that the signal kinds fit using the part
 * list's sigtype table, links both ends and then reruns the parent. Removal unlinks a part on both
 * sides before closing its dialog.
 */
package veldalor;

// diagram of objects
class Network {
   int MAXPARTNUMBER;
   final static int MAXPARTS = 75;
   PartList partlist;
   GraphPanel graphPanel;
   /**
    * The array is sized MAXPARTS+1 = 76, so indices 1 to 75 can be used with 1-based numbering.
    */
   Part obj[] = new Part[MAXPARTS+1];   // 1-based array
   int parttype[] = new int [MAXPARTS+1];
   Network (GraphPanel gp, PartList pl){
     partlist = pl;
     graphPanel = gp;
     init();
   }
void init() {
    // getClass is called only for its side effect: when no part list was given, construction fails
    // here with a NullPointerException.
    partlist.getClass();
    MAXPARTNUMBER = 200;
}

void reinit() {
  init();
}
//--------------------------------------------------------------------------

 void addPart (String partname,int type,int index) {
    obj[index] = partlist.addPart(partname,type);
    parttype[index] = type;
    obj[index].partno = index;
    // The part holds the panel's own connection array for this index, not a copy.
    obj[index].myConnectionNos = graphPanel.partconn[index];
}
//--------------------------------------------------------------------------

void removePart (int index) {
  int k;
  Part cname,pname;
// All three slots are checked on both sides, so a neighbour that holds this part in several slots
// loses every one of them.
for (int i=0; i<=2; i++) {
  cname = obj[index].getChild(i);
  pname = obj[index].getParent(i);
  if (cname != null)
    for (k=0; k<=2; k++)
      if (cname.getParent(k) == obj[index])
        cname.deleteParent(k);
  if (pname != null)
    for (k=0; k<=2; k++)
      if (pname.getChild(k) == obj[index])
        pname.deleteChild(k);
  obj[index].deletePart();
}
}
//--------------------------------------------------------------------------

void removeConn (int name1,int name2)  {
  for (int i=0; i<=2; i++) {
    if (obj[name1].getChild(i) == obj[name2])
      obj[name1].deleteChild(i);
    if (obj[name2].getParent(i) == obj[name1])
      obj[name2].deleteParent(i);
  }
}
//--------------------------------------------------------------------------

Part getParent(int index, int i) {
  return(obj[index].getParent(i));
}
//--------------------------------------------------------------------------

Part getChild(int index, int i) {
  return(obj[index].getChild(i));
}
//--------------------------------------------------------------------------

boolean connectParts(int pname,int ptype,int cname,int ctype,int htype, int hittype)
{
  int i = 0, j = 0;
  // Output slot: hit codes 1 and 2 give 0, 3 gives 1, 4 gives -1 and anything else gives 2. The
  // value -1 reads sigtype column 3 and is then mapped to child slot 2.
  if ( htype== 1 || htype == 2)
    i = 0;
  else if (htype == 3)
    i = 1;
  else if (htype == 4)
    i = -1;
  else
    i = 2;

  if ( hittype== 1 || hittype == 2)
    j = 0;
  else if (hittype == 3)
    j = 1;
  else
    j = 2;

  // Only a free input slot is accepted. Kinds fit when they are equal, when one is at most 2 and
  // the other is 3, or when either is 9. For example, htype 3 with hittype 4 compares
  // sigtype[ptype][5] with sigtype[ctype][2].
  if (obj[cname].getParent(j) == null)
    if (partlist.sigtype[ptype][i+4] == partlist.sigtype[ctype][j] ||
        partlist.sigtype[ptype][i+4] <= 2 && partlist.sigtype[ctype][j] == 3 ||
        partlist.sigtype[ptype][i+4] == 3 && partlist.sigtype[ctype][j] <= 2 || partlist.sigtype[ctype][j] == 9
        || partlist.sigtype[ptype][i+4] == 9) {
    if (i == -1)
      i = 2;
    if (obj[pname].addChild(obj[cname],i)) {
      // If the child refuses the parent link, the child link just added is removed so the two
      // parts stay consistent.
      if (obj[cname].addParent(obj[pname],j)) {
        obj[pname].executeBlock();
        if(obj[pname].getClass() == veldalor.EarthSigGenPart.class )
          obj[pname].executeBlock1();
        return true;
      }
      else
        obj[pname].deleteChild(i);
        return false;
    } else
        return false;
  }
  else
    return false;

  return false;
}
//--------------------------------------------------------------------------

void editPartAttribs(int index,int type) {
  obj[index].partno = index;
  obj[index].openDialog(graphPanel);
}
//--------------------------------------------------------------------------

void closeAllWindows(int N) {
  // Slots 1 to N must all hold parts; an N above MAXPARTS or an empty slot throws.
  for (int i=1; i<= N; i++)
    obj[i].deletePart();
}
}
