package veldalor;

import java.awt.Image;
 
public class DummyPart extends Part {
   Image image;
   
   public void Part(){ }
   
   public DummyPart(String name) {
       this.name = name;
       // The name must be at least two characters long, or substring throws; the first two are
       // dropped to form partname.
       partname = name.substring(2);
   }

   public void executeBlock() {
   }

   public void openDialog(GraphPanel gp){
	   // The block is not available: the clicked block is removed from the diagram.
	   gp.selectPart = partno;
	   gp.deleteObject();
       // The dialog_open guard keeps at most one alert open per part.
       if(!dialog_open){
          dialog_open = true;
          d = new DummyDialog(gp, gp.frame, this);
          d.show();
       }     
   }
   public void deletePart(){
   	   if(dialog_open) { d.dispose(); } 
   	   dialog_open = false;   				
   }
}
