/*
 * Builds five tables indexed by part type number: the constructor first fills all 201 slots with
 * an empty label and six absent pins, then overwrites the slots of the listed blocks through
 * block. The tables and addPart are separate; addPart picks the class by its own switch on the
 * same type numbers, so a new block needs an entry in both. Shared pin and kind arrays mean
 * several types can point at the same row objects.
 */
package veldalor;

/**
 * The block registry: for every part type the button label, the name drawn in the box, the box
 * name, the six pin slots (as GraphPanel.partconn documents them: -1 a pin the block has, -2 one it
 * lacks), the signal kind of each slot for Network's check (1 time, 2 frequency, 3 coefficients,
 * 9 any), and the class that addPart creates. Type 0, and every type no block uses, is a DummyPart
 * without pins.
 */
public class PartList {

  /**
   * Type numbers run from 0 to 200, and block throws ArrayIndexOutOfBoundsException for any type
   * outside that range.
   */
  final static int NUMTYPES = 201;

  String[][] BlockSets = {
    {"Blocks", "Sig Gen", "Read Sig", "Earth Sig", "Write Sig", "Junction", "Plot", "Math",
     "Zero Pad", "Taper", "FFT", "FFT/IFFT", "Periodogram", "Coherency", "Spectrogram", "FIR Design",
     "Coeff", "Filter", "Freq Resp", "Taner", "Parks-McC", "Depth-Time", "Interp.", "Prep Data",
     "Trend Fit"},
    {"Demos", "Conv.Demo", "PZ-AVI", "MIDI-AVI"}
  };
  String[] buttonLabel = new String[NUMTYPES];
  String[] parttypename = new String[NUMTYPES];
  String[] boxname = new String[NUMTYPES];
  int[][] partconn = new int[NUMTYPES][];
  int[][] sigtype = new int[NUMTYPES][];

  public PartList() {
    // Every slot gets non-null arrays, so a lookup of an unused type sees six absent pins and
    // kinds that are all 0 rather than null.
    for (int i=0; i<NUMTYPES; i++)
      block(i, "", "", new int[] {-2,-2,-2,-2,-2,-2}, new int[6]);
    // These pin and kind arrays are shared by reference among the blocks below, so changing one
    // entry of, say, oneInOneOut changes it for every block registered with it.
    int[] source = {-2,-2,-2,-2,-1,-2}, oneInOneOut = {-1,-2,-2,-2,-1,-2},
          twoInOneOut = {-1,-1,-2,-2,-1,-2}, topOut = {-2,-2,-2,-1,-2,-2};
    // A kind is 0 where the slot has no pin. For example, Parks-McC (193) gets oneInOneOut and
    // timeToTime: slot 0 takes a time signal (1) and slot 4 gives one.
    int[] timeOut = {0,0,0,0,1,0}, timeToTime = {1,0,0,0,1,0}, anyToAny = {9,0,0,0,9,0},
          timeToFreq = {1,0,0,0,2,0}, coefOut = {0,0,0,3,0,0};
    block(1,   "Sig Gen",     "letter", source, timeOut);
    block(3,   "Read Sig",    "letter", source, timeOut);
    block(176, "Earth Sig",   "letter", source, timeOut);
    block(177, "FFT/IFFT",    "letter", oneInOneOut, anyToAny);
    block(178, "Plot",        "letter", oneInOneOut, anyToAny);
    block(179, "Zero Pad",    "letter", oneInOneOut, timeToTime);
    block(180, "Coeff",       "letter", topOut, coefOut);
    // Filter takes a time signal on slot 0 and coefficients on slots 2 and 3, and gives a time
    // signal on slot 4.
    block(181, "Filter",      "letter", new int[] {-1,-2,-1,-1,-1,-2}, new int[] {1,0,3,3,1,0});
    block(182, "Freq Resp",   "letter", new int[] {-2,-2,-1,-1,-1,-2}, new int[] {0,0,3,3,2,0});
    block(183, "Junction",    "letter", new int[] {-1,-2,-2,-2,-1,-1}, new int[] {9,0,0,0,9,9});
    block(184, "Write Sig",   "letter", new int[] {-1,-2,-2,-2,-2,-2}, new int[] {9,0,0,0,0,0});
    block(185, "Taper",       "Rect.",  oneInOneOut, timeToTime);
    block(186, "Depth-Time",  "letter", oneInOneOut, timeToTime);
    block(187, "Spectrogram", "letter", new int[] {-1,-2,-2,-2,-2,-2}, new int[] {1,0,0,0,0,0});
    block(188, "Interp.",     "letter", oneInOneOut, timeToTime);
    block(189, "FIR Design",  "letter", topOut, coefOut);
    block(190, "Taner",       "letter", oneInOneOut, timeToTime);
    block(191, "FFT",         "letter", oneInOneOut, timeToFreq);
    block(192, "Periodogram", "letter", oneInOneOut, timeToFreq);
    block(193, "Parks-McC",   "letter", oneInOneOut, timeToTime);
    block(194, "Math",        "letter", twoInOneOut, new int[] {9,9,0,0,9,0});
    block(195, "Prep Data",   "letter", oneInOneOut, timeToTime);
    block(196, "Coherency",   "letter", twoInOneOut, new int[] {1,1,0,0,2,0});
    block(197, "Trend Fit",   "letter", oneInOneOut, timeToTime);
  }

  private void block(int type, String label, String box, int[] pins, int[] kinds) {
    buttonLabel[type] = label;
    // The name drawn in the box is the button label for every registered block.
    parttypename[type] = label;
    boxname[type] = box;
    partconn[type] = pins;
    sigtype[type] = kinds;
  }

  /** Creates the block of the given type under the given name. */
  public Part addPart(String name, int type) {
    switch (type) {
      case 1:   return new InputPart(name);
      case 3:   return new EarthSigReadPart(name);
      case 176: return new EarthSigGenPart(name);
      case 177: return new FFTIFFTPart(name);
      case 178: return new PlotPart(name);
      case 179: return new ZeroPadPart(name);
      case 181: return new FilterPart1(name);
      case 182: return new FreqRespPart(name);
      case 183: return new JunctionPart(name);
      case 184: return new EarthSigWritePart(name);
      case 185: return new WindowPart(name);
      case 187: return new SpectrogramPart(name);
      case 189: return new FIRFiltersPart(name);
      case 190: return new FilterPart(name);
      case 191: return new FFTPart(name);
      case 192: return new PeriodogramPart(name);
      case 193:
        // Parks-McC uses the same class as the Taner block (190) and differs from it only in
        // filterName.
        FilterPart parks = new FilterPart(name);
        parks.filterName = "Parks";
        return parks;
      case 194: return new MathFunPart(name);
      case 196: return new CrossCohPhPart(name);
      // Types that have registry rows but no case here, such as 180 Coeff or 195 Prep Data, also
      // get a DummyPart.
      default:  return new DummyPart(name);
    }
  }
}
