/*
 * Main window of the chronological table: it loads the dictionary, builds the default book, and
 * wires a tree, a paper view, a primitive detail view and a toolbar around a
 * ChronologicalBookController. Tree clicks and search requests go through the controller, which
 * records the selected paper or area table. The frame then reads that selection to swap what the
 * left viewport shows, and to apply the relative, absolute or list mode chosen on the toggles.
 * Toolbar controls resize the paper panel, switch anti-aliasing and set the lane items' conversion
 * rate.
 */
package seltebex.chrotbl.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import seltebex.chrotbl.app.data.DefaultBookCreater;
import seltebex.chrotbl.app.data.FileLoaderForDictionary;
import seltebex.chrotbl.app.data.PantheonDictionaryUtility;
import seltebex.chrotbl.app.ui.ChonologicalFindConditionPane;
import seltebex.chrotbl.book.ChronologicalBook;
import seltebex.chrotbl.book.ChronologicalLaneItem;
import seltebex.chrotbl.book.ChronologicalLanePaper;
import seltebex.chrotbl.dictionary.ChronologicalDictionary;
import seltebex.chrotbl.shape.EreaTablePanel;
import seltebex.chrotbl.shape.PaperPanel;
import seltebex.chrotbl.shape.PrimitivePointListPanel;
import seltebex.swing.TinyTreeDnD.TreeDndDReceiver;
import seltebex.swing.TinyTreeNode;

public class ChrotblMainFrame extends JFrame implements TreeDndDReceiver {
	private static final long serialVersionUID = 1L;
    private ChronologicalDictionary _dictionary;
    private ChronologicalBook _book;
    private ChronologicalBookController _controller;
    
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel mainNorthPanel = new JPanel();
    //中央
    private JSplitPane splitPaneA = new JSplitPane();
    // splitPaneAコンポーネント
    private Box boxALeft=Box.createHorizontalBox();
    private Box boxARight=Box.createHorizontalBox();
	private JPanel mainView = new JPanel();
    private JSplitPane splitPaneB = new JSplitPane( JSplitPane.VERTICAL_SPLIT);
    // splitPaneBコンポーネント
    private Box boxBLeft=Box.createVerticalBox();
    private Box boxBRight=Box.createVerticalBox();
    //center top 年表のペーパ  
    private PaperPanel _paperPanel = new PaperPanel();
    //center bottom　表示のペーパ
    private ChronologicalPrimitiveViewPanel _primitiveViewPanel;

	private JPanel mainWestPanel = new JPanel();
    private JScrollPane scrWestTop = new JScrollPane();
    private ChronologicalTree _tree= new ChronologicalTree(this);
    private JScrollPane scrollOfChronologicalPanel = new JScrollPane();
    private ChonologicalFindConditionPane _findCondition;
    
    private JButton btnFind=new JButton("検索");
    
    private JToggleButton btnVMode_Sou=new JToggleButton("相対表示");
    private JToggleButton btnVMode_Zet=new JToggleButton("絶対表示");
    private JToggleButton btnVMode_List=new JToggleButton("一覧表示");
    
    //倍率
    private JButton btnTou=new JButton("等倍");
    private JButton btnBy=new JButton("２倍");
    private JButton btnhan=new JButton("半分");
    private JCheckBox ckAntiA=new JCheckBox("アンチエイリアス");
	private JSlider slideConvertRate=new JSlider(1,15);
	
    private JButton btnAbout=new JButton("このソフトについて");
    
    /**
     * 依存関係をここに書いてある
     * 使用時にnewしているののは　UI部分とDictionaryのロードのみ
     */
    public ChrotblMainFrame() throws HeadlessException {
		super("TinyChronologicalTable（仮称）");
		
		// データ
		_dictionary=new ChronologicalDictionary();
		FileLoaderForDictionary fileLoader=new FileLoaderForDictionary(_dictionary);
		//ロード
		fileLoader.loadAllData();
		
		new PantheonDictionaryUtility(this._dictionary).createAnotherCategory();
		
		_book=DefaultBookCreater.createDefaultBook(_dictionary);
		
		_controller=new ChronologicalBookController(_book,this);
		
		_primitiveViewPanel=new ChronologicalPrimitiveViewPanel(_dictionary);
		//UI
		init();
		
		// Done after init so that the check box starts out matching the paper panel's own
		// anti-aliasing state.
		ckAntiA.setSelected(_paperPanel.isAntiAliasing());
    }

    /**
     * 本の描画部分、倍率等の操作部分の初期化
     */
    private void init() {
		// The size is set first because initSplitPane derives both divider positions from getWidth
		// and getHeight.
		this.setSize(new Dimension(1024, 768));
		this.getContentPane().setBackground(SystemColor.control);
		this.getContentPane().setLayout(borderLayout1);

		mainNorthPanel.setBorder(BorderFactory.createEtchedBorder());

		_paperPanel.setMinimumSize(new Dimension(10, 10));

		this.getContentPane().add(mainNorthPanel, BorderLayout.NORTH);
// ------------------ウィンドウクローズ時-------------------
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole process.
				System.exit(0);
			}
		});
// ------------------検索ボタン、年表の相対絶対切り替え　追加-------------------
		addFindButton();
		addViewMode();

		// percentage
		mainNorthPanel.add(btnTou);
		mainNorthPanel.add(btnBy);
		mainNorthPanel.add(btnhan);
// ------------------アンチエイリアス、拡大率-------------------
		addPaintControls();
		mainNorthPanel.add(btnAbout);
		//アクションリスナー追加
		for (JButton btn : new JButton[] { btnTou, btnBy, btnhan,btnAbout }) {
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btn_actionPerformed(e);
				}
			});
		}
// ------------------木構造クリック-------------------
		this._tree.setBook(_book);

		scrWestTop.getViewport().add(_tree, null);
		mainWestPanel.add(scrWestTop, BorderLayout.CENTER);
		
		_tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				treePressed(e);
			}
		});
// ------------------本の描画部分-------------------
		scrollOfChronologicalPanel.getViewport().add(_paperPanel, null);

		// The paper viewport goes on the left, with the tree's scroll pane stacked above the
		// primitive view on the right.
		initSplitPane(scrollOfChronologicalPanel, scrWestTop,intoScrollPane(_primitiveViewPanel)); 
// ------------------本の描画部分マウスクリック時-------------------
		_paperPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				panel_StateChange(e);
			}
		});
    }

    private JScrollPane intoScrollPane(JComponent component){
    	JScrollPane scroll=new JScrollPane();
    	scroll.getViewport().add(component);
    	
    	return scroll;
    }
    
    /**
     * The left viewport holds a single view, and an identity check against its first child skips
     * the swap when that component is already shown. Area tables arrive as new EreaTablePanel
     * instances, so they always replace the current view.
     */
    private void changePaperPane(JComponent component){
    	if(scrollOfChronologicalPanel.getViewport().getComponent(0)==component)
    		return;
    	
		scrollOfChronologicalPanel.getViewport().removeAll();
		scrollOfChronologicalPanel.getViewport().add(component, null);
    }
    
    private void addFindButton(){
		//検索 項目選択
		_findCondition=new ChonologicalFindConditionPane(this,_dictionary);
		mainNorthPanel.add(_findCondition);
		// 検索ボタン
		btnFind.setMargin(new Insets(0, 0, 0, 0));
		mainNorthPanel.add(btnFind);
		
		btnFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFind_actionPerformed(e);
			}
		});    	
    }
    
    private void addViewMode(){
		ButtonGroup bg=new ButtonGroup();
		
		btnVMode_Sou.setMargin(new Insets(0, 0, 0, 0));
		btnVMode_Zet.setMargin(new Insets(0, 0, 0, 0));
		btnVMode_List.setMargin(new Insets(0, 0, 0, 0));
		
		bg.add(btnVMode_Sou);
		bg.add(btnVMode_Zet);
		bg.add(btnVMode_List);

		JPanel panel=new JPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
		mainNorthPanel.add(panel); 
		
		panel.add(btnVMode_Sou);
		panel.add(btnVMode_Zet);
		panel.add(btnVMode_List);
		
		//クリックリスン登録
		for(JToggleButton btn:new JToggleButton[]{btnVMode_Sou,btnVMode_Zet,btnVMode_List})
		btn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				changeViewMode();
			}
		});
    }
    
    private void addPaintControls(){
		ckAntiA.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				actionAntiA(e);
			}
		});
		// The starting value 10 is set before the listener is attached, so it does not trigger
		// changeConvertRate.
		slideConvertRate.setValue(10);
		slideConvertRate.setPreferredSize(new Dimension(100,20));
		slideConvertRate.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changeConvertRate(slideConvertRate.getValue());
			}
		});
		
		mainNorthPanel.add(ckAntiA);
		mainNorthPanel.add(slideConvertRate);
    }
    /**
     * SplitPaneの初期化
     * @param left
     * @param rightTop
     * @param rightBottom
     */
    //-------------- Center ---------------------------
    private void initSplitPane(Component left, Component rightTop,Component rightBottom){
		// ---------------------- splitPaneB
		boxBLeft.add(rightTop, null);
		splitPaneB.add(boxBLeft, JSplitPane.TOP);
		
		boxBRight.add(rightBottom, null);
		splitPaneB.add(boxBRight, JSplitPane.BOTTOM);
		
		// ---------------------- splitPaneA
		splitPaneA.setDividerLocation(getWidth() / 3 * 2);
		// mainView
		mainView.setLayout(new BorderLayout());
		this.mainView.add(left);
		boxALeft.add(mainView, null);
		splitPaneA.add(boxALeft, JSplitPane.LEFT);
		
		boxARight.add(splitPaneB, null);
		splitPaneA.add(boxARight, JSplitPane.RIGHT);
		//-----------------------------------------
		splitPaneB.setDividerLocation(getHeight() / 3 * 2);
		getContentPane().add(splitPaneA, BorderLayout.CENTER);
    }
 
    /**
     * mainView uses a BorderLayout, so adding with a null constraint places the component in the
     * center.
     */
    private void setMainView(JComponent component){
    	mainView.removeAll();
    	mainView.add(component,null);
    }
    
    public void setBook(ChronologicalBook book){
    	this._book=book;
    	_tree.setBook(_book);
    }
    
 //****************************************
 //                        イベントハンドリング
    
    private void panel_StateChange(ChangeEvent e) {
    	// Fires on every paper panel state change, but only a selected shape updates the detail
    	// view, with the primitive behind that shape's lane item.
    	PaperPanel panel=(PaperPanel) e.getSource();
        if(!panel.isSelectedShape())
        	return;
        _primitiveViewPanel.setPrimitive(panel.getSelectedShape().getItem().getPrimitive());
    }
    
    /**
     * ツリーの中でのクリック時
     * @param e
     */
    final void treePressed(MouseEvent e) {
		// The lead selection path is read when the mouse is pressed; with nothing selected, the
		// press is ignored.
		TreePath path = _tree.getLeadSelectionPath();
		if (path == null)
			return;
		//右クリック以外
		if (!SwingUtilities.isRightMouseButton(e)) {
			
			// Every press that is not a right click updates the controller's selection, including
			// a double click, which then leaves the displayed view unchanged.
			_controller.setNode((TinyTreeNode)path.getLastPathComponent());
			
			//単クリック
			if (e.getClickCount() <= 1) {
				// A lane paper takes precedence over an area table. A book node clears both, so
				// nothing changes on screen.
				if(_controller.selectedPaper!=null){
					showLanePaper(_controller.selectedPaper);
				}else if (_controller.selectedEreaTableModel != null) {
					changePaperPane(new EreaTablePanel(_controller.selectedEreaTableModel));
				}
				
			}
		}
	}
    
    /**
     * Both callers pass the controller's selected paper, so changeViewMode writes the mode back to
     * this same paper before the panel receives it.
     */
    public void showLanePaper(ChronologicalLanePaper paper){
    	setLanePaperViewMode(paper);
    	changePaperPane(_paperPanel);
		_paperPanel.changePaper(paper);
    }
    
    private void setLanePaperViewMode(ChronologicalLanePaper paper){
    	// Only the relative or absolute toggle is chosen here, so showing a paper always leaves
    	// list mode. setSelected does not fire the toggles' action listeners, which is why
    	// changeViewMode is called directly.
    	if(paper.isRelative())
			btnVMode_Sou.setSelected(true);
		else
			btnVMode_Zet.setSelected(true);
		
		changeViewMode();
    }
    
    private void btnFind_actionPerformed(ActionEvent e) {
    	// Nothing is searched until a category item has been chosen in the condition pane.
    	if(_findCondition.getCategoryItem()==null)
    		return;
    	
    	_controller.find(
    			_findCondition.getCategoryItem().getCategory(), 
    			_findCondition.getCategoryItem().getItem());
    }
    
    /**
     * 倍率ボタン
     * @param e
     */
	private void btn_actionPerformed(ActionEvent e) {
		// The zoom buttons change only the paper panel's preferred height and keep its current
		// width: a 400-pixel-high panel becomes 800 on 2x and 200 on half, and integer division
		// drops odd remainders (401 becomes 200). 等倍 clears the preferred size, so the panel
		// computes its own. The About button shares this handler and also goes through the remove
		// and re-add.
		int h = _paperPanel.getHeight();
		Component view = scrollOfChronologicalPanel.getViewport().getView();

		// Removing and re-adding the panel makes the viewport lay out again with the new preferred
		// size; an area table that is shown stays.
		scrollOfChronologicalPanel.getViewport().remove(_paperPanel);
		
		if (e.getSource() == btnTou) {
			_paperPanel.setPreferredSize(null);
			
		} else if (e.getSource() == btnBy)// 2倍
		{
			h *= 2;
			_paperPanel.setPreferredSize(new Dimension(_paperPanel.getWidth(), h));
			
		} else if (e.getSource() == btnhan) {
			h /= 2;
			_paperPanel.setPreferredSize(new Dimension(_paperPanel.getWidth(), h));

		} else if (e.getSource() == btnAbout) {
			new AboutDialogForTinyChronological(this);
		}
		
		scrollOfChronologicalPanel.getViewport().add(view, null);
	}
	
	private void actionAntiA(ActionEvent e){
		_paperPanel.setAntiAliasing(ckAntiA.isSelected());
		// The whole frame is repainted so that the paper panel redraws with the new setting.
		repaint();
	}
	private void changeConvertRate(int rate){
		// A static setter, so the rate applies to every lane item at once; the slider limits it to
		// 1 through 15.
		ChronologicalLaneItem.setConvertRate(rate);
	}
	
	private void changeViewMode() {
		// Without a selected paper, a toggle click changes nothing but the toggle itself.
		if (_controller.selectedPaper == null)
			return;
		
		if (btnVMode_Sou.isSelected()) {
			_controller.selectedPaper.setRelative(true);
			setMainView(scrollOfChronologicalPanel);
		} else if (btnVMode_Zet.isSelected()) {
			_controller.selectedPaper.setRelative(false);
			setMainView(scrollOfChronologicalPanel);
		} else if (btnVMode_List.isSelected()) {
			_listPanel.setPaper(_controller.selectedPaper);
			setMainView(_listPanel);
			//分割位置を一度動かして表示を更新する
			int location=splitPaneA.getDividerLocation();
			splitPaneA.setDividerLocation(0);
			splitPaneA.setDividerLocation(location);
			
		}
		repaint();
	}
	
	/**
	 * Field initializers run before the constructor body, so this panel exists before init even
	 * though it is declared down here.
	 */
	private PrimitivePointListPanel _listPanel=new PrimitivePointListPanel();

	/**
	 * Drag-and-drop callbacks from the tree are accepted but change nothing.
	 */
	@Override
	public void dragAndDrop(boolean isRoot, TinyTreeNode dragedNode,TinyTreeNode dropedNode) 
	{}

	@Override
	public void dragOver(TinyTreeNode dragedNode, TinyTreeNode overNode) 
	{}

	public static void main(String[] args) {
		// The frame, including its data loading, is built on the Swing event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ChrotblMainFrame().setVisible(true);
			}
		});
	}
}
