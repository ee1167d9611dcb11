/*
 * Keeps track of which book, paper, lane or area table was last picked in the tree, and builds
 * search-result papers for the main frame. setNode turns a tree node into these selection fields,
 * and the frame reads them directly to decide what to show. find turns matching periods into a new
 * paper, makes it the selected one and asks the frame to display it.
 */
package seltebex.chrotbl.app;

import javax.swing.tree.DefaultMutableTreeNode;

import seltebex.chrotbl.app.data.DefaultBookCreater;
import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLane;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.book.areaTable.EreaTablePaper;
import seltebex.chrotbl.primitive.PrimitivePeriodList;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.dictionary2.TinyDictionaryItem;

public class ChronologicalBookController {
	ChronologicalBook _book;
	ChrotblMainFrame _frame;
	ChronologicalBook selectedBook;
	EreaTablePaper selectedEreaTableModel;
	ChronologicalLanePaper selectedPaper;
	ChronologicalLane selectedLane;
	
	PrimitivePeriodList periodList=new PrimitivePeriodList();
	
	public ChronologicalBookController(ChronologicalBook book,ChrotblMainFrame frame){
		if(book==null){
			throw new NullPointerException("book is null");
		}
		
		if(frame==null){
			throw new NullPointerException("frame is null");
		}
		
		this._book=book;
		this._frame=frame;
	}
	
	private void clearSelect(){
		selectedPaper=null;
    	selectedLane=null;
	}
	
    
    /**
     * Paper and lane are cleared first, so a node whose user object matches none of the four types
     * leaves only the book and area-table selections as they were. A lane node's parent must hold
     * a ChronologicalLanePaper, or the cast throws.
     */
    void setNode(DefaultMutableTreeNode node){
    	clearSelect();
    	
    	if(node.getUserObject() instanceof ChronologicalBook){
    		selectedBook=(ChronologicalBook) node.getUserObject();
    		selectedEreaTableModel=null;
    	}else if(node.getUserObject() instanceof ChronologicalLanePaper ){
			selectedPaper=(ChronologicalLanePaper) node.getUserObject();
    		selectedEreaTableModel=null;
    	}else if(node.getUserObject() instanceof ChronologicalLane){
    		ChronologicalLanePaper peper=(ChronologicalLanePaper) ((DefaultMutableTreeNode)node.getParent()).getUserObject();
    		ChronologicalLane lane=(ChronologicalLane) node.getUserObject();
    		selectedPaper=peper;
    		selectedLane=lane;
    		selectedEreaTableModel=null;
    	}else if(node.getUserObject() instanceof EreaTablePaper  ){
    		selectedPaper=null;
    		selectedLane=null;
    		selectedEreaTableModel=(EreaTablePaper ) node.getUserObject();
    	}
    }

	public void find(TinyDictionaryCategoryTree category,TinyDictionaryItem item){
		PrimitivePeriodList list=_book.findLanePerios(category, item);
		
		find(list);
	}
	
	public void find(PrimitivePeriodList list){
		ChronologicalLane lane=ChronologicalLane.createTemporaryLane("検索期間");
		for(int i=0;i<list.size();i++){
			lane.addPeriod(list.get(i));
		}
		// Runs only after every period has been added, so sub-lanes are assigned over the whole
		// set.
		lane.assignedSubLane();
		
		ChronologicalLanePaper paper=new ChronologicalLanePaper("検索結果");
		paper.add( new DefaultBookCreater.ChronologicalToolkit(_book.getDictionary()).createTemporaryCenturyLane(_book, lane.getMinimumDate(), lane.getMaximumDate()) );
		paper.add(lane);
		// Set before showing, because the frame's view-mode switch reads this field to mark the
		// paper relative or absolute.
		selectedPaper=paper;
		
		_frame.showLanePaper(paper);
	}
	
}
