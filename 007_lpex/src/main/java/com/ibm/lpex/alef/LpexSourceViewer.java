package com.ibm.lpex.alef;

import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.alef.contentassist.IContentAssistant;
import com.ibm.lpex.alef.preferences.SequenceNumbersPreferencePage;
import com.ibm.lpex.alef.preferences.SourceEncodingPreferencePage;
import com.ibm.lpex.alef.preferences.ViewBasePreferencePage;
import com.ibm.lpex.alef.preferences.ViewParserPreferencePage;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import java.util.Iterator;
import java.util.Stack;

import org.eclipse.jface.internal.text.NonDeletingPositionUpdater;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.text.AbstractHoverInformationControlManager;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IPositionUpdater;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ISynchronizable;
import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.ITextViewerExtension8;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.information.IInformationPresenter;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.quickassist.IQuickAssistAssistant;
import org.eclipse.jface.text.quickassist.IQuickAssistInvocationContext;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.ISourceViewerExtension;
import org.eclipse.jface.text.source.ISourceViewerExtension2;
import org.eclipse.jface.text.source.ISourceViewerExtension3;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * LpexSourceViewer
 *
 * This is the secondary interface between the Eclipse Text Editor and Lpex.
 * It extends LpexTextViewer, which provides the main interface between
 * Eclipse and Lpex, and implements Eclipse interfaces to make the Lpex
 * views available to the Eclipse framework.
 *
 * To create an Eclipse text editor with Lpex as mouse and keyboard controller,
 * this class displays the Lpex text view and the various Eclipse displays
 * (vertical ruler, overview ruler, prompt window).
 * In addition, this class is responsible for setting up the various Eclipse
 * components such as the content assistant.
 *
 * In the Eclipse object model, Document provides the version of the Lpex document
 * exposed to Eclipse, the Annotation Model provides a model of additional elements
 * to display in the vertical and overview rulers.
 * The Content Assistant displays a list of completions valid at the cursor
 * location when requested, and the Text Hover displays help information when
 * the mouse hovers at a location.
 * The Annotation Hover displays information for the Annotation Model in the rulers.
 */
public class LpexSourceViewer
   extends LpexTextViewer
   implements ISourceViewer, ISourceViewerExtension,
              ISourceViewerExtension2,
              ISourceViewerExtension3
{
  /** The presentation reconciler */
  protected IPresentationReconciler
     fPresentationReconciler;
  /** The annotation hover */
  protected IAnnotationHover
     fAnnotationHover;
  /** The overview ruler annotation hover */
  protected IAnnotationHover
     fOverviewRulerAnnotationHover;
  /** The information presenter. */
  protected IInformationPresenter
     fInformationPresenter;
  /** The vertical ruler. */
  private IVerticalRuler
     fVerticalRuler;
  /** Indicates whether the vertical ruler is visible. */
  private boolean
     fIsVerticalRulerVisible;
  /** The composite wrapper for this source viewer; see getControl(). */
  private Composite
     fComposite;
  /**
   * The prompt window is created on demand by getPromptWindow() and placed below the text by
   * RulerLayout.
   */
  private Composite
     _promptWindow;
  /**
   * This wraps the model passed to setDocument(), and is the model given to the rulers and the
   * Lpex windows.
   */
  private IAnnotationModel
     fVisualAnnotationModel;
  /** The range indicator. */
  private Annotation
     fRangeIndicator;
  /** The vertical ruler hover controller. */
  private LpexAnnotationBarHoverManager
     fVerticalRulerHoveringController;
  /** The overview ruler hover controller. */
  private AbstractHoverInformationControlManager
     fOverviewRulerHoveringController;
  /** The overview ruler. */
  private IOverviewRuler
     fOverviewRuler;
  /** Indicates whether the overview ruler is visible. */
  private boolean
     fIsOverviewRulerVisible;

  private LpexAbstractTextEditor
     _textEditor;

  /** Id of view base preference page */
  private static final String
     LPEX_BASE_PREFERENCE_PAGE = "com.ibm.lpex.alef.preferences.LpexBasePreferencePage";
  /**
   * The base node of the view preference pages, and the head of the chain of its child nodes
   * linked through _next.
   */
  private LpexViewPreferenceNode
     _viewBasePreferenceNode,
     _childViewPreferenceNodes;
  /** Keep a single language help object per editor. */
  private LpexLanguageHelp
      _languageHelp;
  /** Set once the controls of this viewer have been created. */
  private boolean
     fControlCreated = false;

  /** Key used to refer to models in a CompositeModel thru an IAnnotationModel. */
  protected final static Object
    MODEL_ANNOTATION_MODEL = new Object();

  /** The content assistant. */
  protected IContentAssistant fContentAssistant;
  /** The content assistant status. */
  protected boolean fContentAssistantInstalled;

  /** The reconciler */
  protected IReconciler
     fReconciler;

  /**
    * Constant describing one gap in source viewer specific units.
    */
  protected final static int
    GAP_SIZE_1       = 1;

  /**
    * The selection position category.
    */
  protected final static String
    _SELECTION_POSITION_CATEGORY = "__selection_category";
  /**
    * The underlying selections stack.
    */
  protected final Stack<Position>
     fSelections = new Stack<>();
  /**
    * The selection updater.
    */
  protected IPositionUpdater
     fSelectionUpdater;
  /**
    * The position category of the selections.
    */
  protected String
     fSelectionCategory;
  /**
    * The first level layout of this viewer.
    */
  class RulerLayout extends Layout
  {
    /**
     * The spacing between a ruler and the text.
     */
    protected int
       fGap;
    public RulerLayout(int gap)
    {
      fGap= gap;
    }

    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
    {
      // Until the rulers and the text exist, RulerLayout gives no sizes of its own and lays out
      // nothing.
      if (fControlCreated) {
        Control[] children= composite.getChildren();
        // The size is taken from the last child created, widened by the vertical ruler and its gap
        // and heightened by a visible prompt window.
        Point s= children[children.length - 1].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
        if (fVerticalRuler != null && fIsVerticalRulerVisible)
          s.x += fVerticalRuler.getWidth() + fGap;

        if (_promptWindow != null && _promptWindow.getVisible())
          s.y += _promptWindow.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).y;

        return s;
      }

      return new Point(0, 0);
    }

    protected void layout(Composite composite, boolean flushCache)
    {
      if (!fControlCreated) return;

      Rectangle clientArea= composite.getClientArea();

      Rectangle trim =
         getLpexMultiWindow().computeTrim(0,0,0,0);
      int x= clientArea.x;
      int texWid= clientArea.width;

      // With no prompt window, or a hidden one, promptHeight is 0 and the text gets the whole
      // client height.
      int
         promptHeight = (_promptWindow != null && _promptWindow.getVisible()) ?
                        _promptWindow.computeSize(SWT.DEFAULT, SWT.DEFAULT).y : 0,
         texHgt= clientArea.height - promptHeight;

      /* Reserve room for the overview ruler.*/
      int width= 0;
      if (fOverviewRuler != null && fIsOverviewRulerVisible) {
        width= fOverviewRuler.getWidth();
        // The overview ruler's width and one gap are taken off the text width. The ruler is placed
        // in that space after the text bounds are set.
        texWid -= width + fGap;
      }

      if (fVerticalRuler != null && fIsVerticalRulerVisible) {
        int vw= fVerticalRuler.getWidth();
        Control c= fVerticalRuler.getControl();
        int tmp= c.getBounds().width;
        // The vertical ruler's height leaves out the multi-window's trim height, so its rows stay
        // beside the text rather than beside the trim.
        c.setBounds(x, clientArea.y, vw, texHgt - trim.height);
        // A change of width repaints the control through setBounds, so an explicit redraw is
        // forced only when the width is unchanged, on a flush-cache layout, and only when there is
        // an annotation model to paint.
        if (flushCache && getVisualAnnotationModel() != null && tmp == vw)
          c.redraw();

        texWid -= vw + fGap;
        x += vw + fGap;
      }

      // texWid includes the text area plus the vertical scroll bar.
      getLpexMultiWindow().setBounds(x, clientArea.y, texWid, texHgt);

      if (fOverviewRuler != null && fIsOverviewRulerVisible) {
        // The ruler's right edge stops one gap short of the client area's right edge. For example,
        // client x 0, width 800 and ruler width 12 give x2 787, so the ruler covers 787 to 798.
        int x2= clientArea.x + clientArea.width - width - GAP_SIZE_1;
        Rectangle textSize= getFirstLpexWindow().textWindow().getBounds();

        // With a vertical scroll bar, the overview ruler spans it minus its two arrow
        // buttons (assumed as tall as the horizontal scroll bar); otherwise it spans
        // the text area above the horizontal scroll bar.
        int x1 = 0;
        int height = 0;

        int hScrollHeight =  getFirstLpexWindow().horizontalScrollBar().getSize().y;
        if (getFirstLpexWindow().verticalScrollBar().isVisible()) {
          // With a vertical scroll bar visible, the overview ruler runs along it, minus room for
          // its two arrow buttons, which are taken to be as tall as the horizontal scroll bar. For
          // example, a 400 pixel scroll bar and a 17 pixel horizontal bar give a 366 pixel ruler
          // that starts 17 pixels below the top of the text.
          height =  getFirstLpexWindow().verticalScrollBar().getSize().y - 2 *  hScrollHeight;
          x1 = hScrollHeight;
        } else {
          height =  textSize.height;

          if (getFirstLpexWindow().horizontalScrollBar().isVisible()) {
            height -= hScrollHeight;
          }
          x1 = 0;
        }

        fOverviewRuler.getControl().setBounds
                      (x2, textSize.y + x1, width, height);

        // The header control fills the space above the overview ruler.
        fOverviewRuler.getHeaderControl().setBounds
                       (x2, clientArea.y, width,
                        textSize.y + x1 - clientArea.y);
      }

      /* Place the prompt window below the text.*/
      if (promptHeight != 0) {
        // The prompt window spans the full client width below the text and the vertical ruler.
        _promptWindow.setBounds
           (clientArea.x, clientArea.y+texHgt, clientArea.width, promptHeight);
      }
    }
  }

  public LpexSourceViewer(Composite parent, ITextEditor editor, IVerticalRuler verticalRuler, int styles)
  {
    this(parent, editor, verticalRuler, null, false, styles);
  }

  public LpexSourceViewer(
     Composite parent, ITextEditor editor, IVerticalRuler verticalRuler,
     IOverviewRuler overviewRuler, boolean showAnnotationsOverview, int styles)
  {
    super();

    _textEditor = (LpexAbstractTextEditor) editor;
    _classLoader = getClass().getClassLoader();

    /* Save vertical ruler.*/
    fVerticalRuler= verticalRuler;
    // The vertical ruler is visible whenever one is given.
    fIsVerticalRulerVisible= verticalRuler != null;

    /* Save overview ruler.*/
    fOverviewRuler= overviewRuler;
    // The overview ruler starts out visible only if it exists and the caller asked for it.
    fIsOverviewRulerVisible= showAnnotationsOverview && overviewRuler != null;

    createControl(parent, styles);
  }

  public LpexAbstractTextEditor getTextEditor()
  {
    return _textEditor;
  }

  protected void createControl(Composite parent, int styles)
  {
    /* Remove any SWT.BORDER flag if present.*/
    styles &= ~SWT.BORDER;

    /* Behind the scenes, have a composite one level up from this text viewer.*/
    fComposite= new Canvas(parent, SWT.NONE);
    // The layout is installed before any child is created. It stays inert until fControlCreated is
    // set.
    fComposite.setLayout(createLayout());

    /* Create the text widget inside this container.*/
    super.createControl(fComposite, styles);

    /* Add the source viewer's rulers if available.*/
    if (fVerticalRuler != null)
      fVerticalRuler.createControl(fComposite, this);
    if (fOverviewRuler != null)
      fOverviewRuler.createControl(fComposite, this);

    // This is set only after the text and the rulers exist, so RulerLayout never positions
    // controls that are not there yet.
    fControlCreated= true;

    // The composite ruler follows viewport changes only if it was visible when the controls were
    // created.
    if (fIsVerticalRulerVisible && fVerticalRuler instanceof LpexCompositeRuler)
      addViewportListener((LpexCompositeRuler) fVerticalRuler);
  }

  /**
   * Creates and returns the layout for all controls except the text view.
   * Subclasses may override.
   *
   * @return the layout for all controls except the text view
   */
  protected Layout createLayout()
  {
    return new RulerLayout(GAP_SIZE_1);
  }

  /**
   * Returns the composite covering the text view and the rulers if present,
   * otherwise this viewer's text control.
   *
   * @return the root control of this viewer
   */
  @Override
  public Control getControl()
  {
    // Once created, the outer composite is the root control, covering the text and the rulers.
    return fComposite != null ? fComposite : super.getControl();
  }

  public Composite getPromptWindow()
  {
    // The prompt window is created lazily, only after the outer composite exists. Before that,
    // null is returned.
    if (_promptWindow==null && fComposite != null) {
      _promptWindow = new Composite(fComposite,SWT.NONE);
      _promptWindow.setVisible(false); // hidden until needed

      /* Lay out the composite again to place it.*/
      fComposite.layout();
      // On disposal the field is reset, so the next call creates a new prompt window and the text
      // reclaims its space.
      _promptWindow.addDisposeListener(new DisposeListener()
        {
          public void widgetDisposed(DisposeEvent e)
          {
            _promptWindow = null;
            if (fComposite != null) fComposite.layout();
          }
        });
    }
    return _promptWindow;
  }
  /**
    * Sets the annotation hover to be used by this viewer.
    * The given hover will be used for the vertical ruler.
    */
  public void setAnnotationHover(IAnnotationHover annotationHover)
  {
    fAnnotationHover= annotationHover;
  }

  /**
    * Sets the custom annotation hover to be used by this viewer for the
    * overview ruler.
    */
  public void setOverviewRulerAnnotationHover(IAnnotationHover annotationHover)
  {
    fOverviewRulerAnnotationHover = annotationHover;
  }

  /**
    * Configure the viewer according to the given configuration.
    */
  public void configure(SourceViewerConfiguration configuration)
  {
    /* Do not configure the viewer if there is no Lpex view.*/
    if (getLpexView() == null)
    {
      return;
    }
    setDocumentPartitioning(configuration.getConfiguredDocumentPartitioning(this));
    fPresentationReconciler = configuration.getPresentationReconciler(this);
    if (fPresentationReconciler != null)
      fPresentationReconciler.install(this);
    fReconciler = configuration.getReconciler(this);
    if (fReconciler != null)
      fReconciler.install(this);
    // A content assistant is taken only from an LpexSourceViewerConfiguration. With any other
    // configuration, fContentAssistant is left as it was.
    if(configuration instanceof LpexSourceViewerConfiguration) {
      fContentAssistant =
         ((LpexSourceViewerConfiguration)configuration).getLpexContentAssistant(this);
    }
    if (fContentAssistant != null)
    {
      fContentAssistant.install(this);
      fContentAssistantInstalled = true;
    }
    fInformationPresenter = configuration.getInformationPresenter(this);
    if (fInformationPresenter != null)
      fInformationPresenter.install(this);

    // These hovers and the control creator must be set before activatePlugins() at the end,
    // because the ensure...Installed() methods skip installation while they are null.
    setAnnotationHover(configuration.getAnnotationHover(this));
    setOverviewRulerAnnotationHover(configuration.getOverviewRulerAnnotationHover(this));
    setHoverControlCreator(configuration.getInformationControlCreator(this));
    setHyperlinkPresenter(configuration.getHyperlinkPresenter(this));

    IHyperlinkDetector[] hyperlinkDetectors= configuration.getHyperlinkDetectors(this);
    int eventStateMask= configuration.getHyperlinkStateMask(this);
    setHyperlinkDetectors(hyperlinkDetectors, eventStateMask);

    String[] types = configuration.getConfiguredContentTypes(this);
    for (int i= 0; i < types.length; i++) {
      String t= types[i];
      // A content type with no state masks gets its hover under the default state mask.
      int[] stateMasks = configuration.getConfiguredTextHoverStateMasks(this, t);
      if (stateMasks != null) {
        for (int j = 0; j < stateMasks.length; j++) {
           int stateMask = stateMasks[j];
           setTextHover(configuration.getTextHover(this, t, stateMask), t, stateMask);
        }
      } else {
       setTextHover(configuration.getTextHover(this, t), t, ITextViewerExtension2.DEFAULT_HOVER_STATE_MASK);
     }
    }
    /* Lpex plugin registration. */
    activatePlugins();
  }

  /**
    * Makes sure that the annotation hover is installed.
    * <p>
    * May be overridden.
    * </p>
    */
  protected void ensureAnnotationHoverManagerInstalled()
  {
    // The hover manager is installed once, and only when a ruler and a hover control creator exist
    // and there is either an annotation hover or a ruler showing more than annotations.
    if (fVerticalRuler != null &&
       (fAnnotationHover != null || !isVerticalRulerOnlyShowingAnnotations()) &&
        fVerticalRulerHoveringController == null &&
        fHoverControlCreator != null)
    {

      fVerticalRulerHoveringController = new LpexAnnotationBarHoverManager
         (fVerticalRuler, this, fAnnotationHover, fHoverControlCreator);
      fVerticalRulerHoveringController.install(fVerticalRuler.getControl());
      // The sticky hover manager takes over the hover when it is made sticky.
      fVerticalRulerHoveringController.getInternalAccessor().setInformationControlReplacer
         (new LpexStickyHoverManager(this, fVerticalRulerHoveringController));
    }
  }

  /**
    * Makes sure that the overview ruler hover is installed.
    * <p>
    * May be overridden.
    * </p>
    */
  protected void ensureOverviewHoverManagerInstalled()
  {
    if (fOverviewRuler != null &&
       fOverviewRulerAnnotationHover != null &&
       fOverviewRulerHoveringController == null &&
       fHoverControlCreator != null)
    {
      fOverviewRulerHoveringController = new OverviewRulerHoverManager
         (fOverviewRuler, this, fOverviewRulerAnnotationHover, fHoverControlCreator);
      fOverviewRulerHoveringController.install(fOverviewRuler.getControl());
      fOverviewRulerHoveringController.getInternalAccessor().setInformationControlReplacer
         (new LpexStickyHoverManager(this, fOverviewRulerHoveringController));
    }
  }

  public void setHoverEnrichMode(ITextViewerExtension8.EnrichMode mode)
  {
    super.setHoverEnrichMode(mode);
    if (fVerticalRulerHoveringController != null)
       fVerticalRulerHoveringController.getInternalAccessor().setHoverEnrichMode(mode);
    if (fOverviewRulerHoveringController != null)
       fOverviewRulerHoveringController.getInternalAccessor().setHoverEnrichMode(mode);
  }

  /**
    * Installs the ruler hover managers, then activates the superclass plugins.
    */
  public void activatePlugins()
  {
    // The ruler hover managers are installed before the superclass plugins are activated.
    ensureAnnotationHoverManagerInstalled();
    ensureOverviewHoverManagerInstalled();
    super.activatePlugins();
  }

  /**
    * Sets the viewer's input to the given document, with no annotation model.
    *
    * @param document the document to be shown in the viewer
    */
   public void setDocument(IDocument document)
   {
      setDocument(document, null, -1, -1);
   }

   /**
    * Sets the viewer's input to the given document, with no annotation model,
    * and its visible region to the given document range.
    *
    * @param document the document to be shown in the viewer
    * @param visibleRegionOffset the offset for the visible region
    * @param visibleRegionLength the length of the visible region
    */
   public void setDocument(IDocument document, int visibleRegionOffset, int visibleRegionLength)
   {
      setDocument(document, null, visibleRegionOffset, visibleRegionLength);
   }

   /**
    * Sets the viewer's input, and its visual annotation model, to the given
    * document and annotation model. Input document and annotation model must be in
    * sync.
    *
    * @param document the viewer's input document
    * @param annotationModel the viewer's input annotation model
    */
   public void setDocument(IDocument document, IAnnotationModel annotationModel)
   {
      setDocument(document, annotationModel, -1, -1);
   }

   /**
    * Creates the visual annotation model wrapping the given annotation model.
    */
   protected IAnnotationModel createVisualAnnotationModel(IAnnotationModel annotationModel)
   {
      // The caller's model is nested under MODEL_ANNOTATION_MODEL, which is how
      // getAnnotationModel() finds it again.
      IAnnotationModelExtension visualModel = new AnnotationModel();
      visualModel.addAnnotationModel(MODEL_ANNOTATION_MODEL, annotationModel);
      return (IAnnotationModel) visualModel;
   }

   /**
    * Disconnects and discards the visual annotation model.
    */
   protected void disposeVisualAnnotationModel()
   {
      if (fVisualAnnotationModel != null)
      {
         if (getDocument() != null)
         {
            fVisualAnnotationModel.disconnect(getDocument());
         }
         if (fVisualAnnotationModel instanceof IAnnotationModelExtension)
         {
           ((IAnnotationModelExtension)fVisualAnnotationModel).removeAnnotationModel(MODEL_ANNOTATION_MODEL);
         }
         fVisualAnnotationModel = null;
      }
   }

   /**
    * Sets the viewer's input, and its visual annotation model, to the given
    * document and annotation model, and its visible region to the given document
    * range when both offset and length are not -1.
    * Input document and annotation model must be in sync.
    *
    * @param document the document to be shown in the viewer and set to the annotation model
    * @param annotationModel the annotation model to be shown in the viewer
    * @param modelRangeOffset the offset for the visible region
    * @param modelRangeLength the length of the visible region
    */
   public void setDocument(IDocument document, IAnnotationModel annotationModel,
         int modelRangeOffset, int modelRangeLength)
   {
      _annotationModel = annotationModel;
      // This must run before super.setDocument(), because it disconnects the visual model from
      // getDocument(), which at this point is still the old document.
      disposeVisualAnnotationModel();
      // A visual model is built only when both document and model are given. Otherwise it stays
      // null, and the rulers are given a null model below.
      if (annotationModel != null && document != null)
      {
         fVisualAnnotationModel = createVisualAnnotationModel(annotationModel);
         if (getActiveLpexWindow() != null)
         {
           getActiveLpexWindow().setModel(fVisualAnnotationModel);
         }
         // The visual model shares the lock object of the wrapped model, so both are synchronized
         // on the same object.
         if (annotationModel instanceof ISynchronizable && fVisualAnnotationModel instanceof ISynchronizable)
         {
               ISynchronizable sync= (ISynchronizable)fVisualAnnotationModel;
               sync.setLockObject(((ISynchronizable)annotationModel).getLockObject());
         }
         fVisualAnnotationModel.connect(document);
      }
      // The visible region is set only when at least one of offset and length is not -1. Passing
      // both as -1 shows the whole document.
      if (modelRangeOffset == -1 && modelRangeLength == -1)
         super.setDocument(document);
      else
         super.setDocument(document, modelRangeOffset, modelRangeLength);
      if (fVerticalRuler != null)
      {
         // The rulers get their model after the document is in place, so they are never left with
         // the old visual model.
         fVerticalRuler.setModel(fVisualAnnotationModel);
      }
      if (fOverviewRuler != null)
      {
         fOverviewRuler.setModel(fVisualAnnotationModel);
      }
   }

   /*
    * @see org.eclipse.jface.text.source.ISourceViewer#getAnnotationModel()
    */
   public IAnnotationModel getAnnotationModel()
   {
      // Only an extension-capable visual model can hand back the wrapped model. Otherwise null is
      // returned.
      if (fVisualAnnotationModel instanceof IAnnotationModelExtension) {
           IAnnotationModelExtension extension= (IAnnotationModelExtension) fVisualAnnotationModel;
           /*
            * The annotation model passed into setDocument(), wrapped by the
            * visual annotation model.
            */
      return extension.getAnnotationModel(MODEL_ANNOTATION_MODEL);
        }
      return null;
   }
   /*
    * Returns the visual annotation model shown in the rulers.
    */
   public IAnnotationModel getVisualAnnotationModel()
   {
      return fVisualAnnotationModel;
   }

   /*
    * @see TextViewer#unconfigure()
    */
   public void unconfigure()
   {
      // Remembered selections are cleared first, while the document that holds their positions is
      // still attached.
      clearRememberedSelection();
      if (fPresentationReconciler != null)
      {
         fPresentationReconciler.uninstall();
         fPresentationReconciler = null;
      }
      if (fReconciler != null)
      {
         fReconciler.uninstall();
         fReconciler = null;
      }
      if (fContentAssistant != null)
      {
         fContentAssistant.uninstall();
         fContentAssistantInstalled = false;
         fContentAssistant = null;
      }
      if (fInformationPresenter != null)
      {
         fInformationPresenter.uninstall();
         fInformationPresenter = null;
      }
      fTextHovers = null;

      if (fVerticalRulerHoveringController != null)
      {
         fVerticalRulerHoveringController.dispose();
         fVerticalRulerHoveringController = null;
      }
      if (fOverviewRulerHoveringController != null)
      {
         fOverviewRulerHoveringController.dispose();
         fOverviewRulerHoveringController = null;
      }
      setHyperlinkDetectors(null, 0);
   }

  /*
    * @see TextViewer#handleDispose
    *
    * Also see Lpex TextViewer.
    */
  protected void handleDispose()
  {
      // The order matters: hovers and installed helpers are removed and the visual model is
      // disconnected while the document and controls still exist, and only then does the
      // superclass dispose.
      unconfigure();
      disposeVisualAnnotationModel();
      fVerticalRuler= null;
      fOverviewRuler= null;
      disposeViewPreferencePages();
      fComposite= null;
      super.handleDispose();
   }
   /*
    * @see ITextOperationTarget#canDoOperation(int)
    */
   public boolean canDoOperation(int operation)
   {
      if (getLpexView() == null) {
        return false;
      }
      if (operation == CONTENTASSIST_PROPOSALS) {
        // Content assist is offered only when an assistant exists, is installed, and the view is
        // editable.
        return (fContentAssistant == null || !fContentAssistantInstalled || !isEditable()) ? false : true;
      }
      if (operation == CONTENTASSIST_CONTEXT_INFORMATION) {
        return (fContentAssistant == null || !fContentAssistantInstalled || !isEditable()) ? false : true;
      }
      if (operation == INFORMATION) {
       return (fInformationPresenter == null) ? false : true;
      }
      return super.canDoOperation(operation);
   }
   /**
    * Remembers the selection on the viewer's document.
    *
    * @return the remembered selection
    */
   protected Point rememberSelection()
   {
      Point selection = getSelectedRange();
      IDocument d = getDocument();
      // The first remembered selection creates a position category and updater for this viewer.
      // Appending hashCode() keeps the category apart from those of other viewers on the same
      // document. The non-deleting updater keeps a remembered position even when its text is
      // deleted.
      if (fSelections.isEmpty())
      {
         fSelectionCategory = _SELECTION_POSITION_CATEGORY + hashCode();
         fSelectionUpdater = new NonDeletingPositionUpdater(fSelectionCategory);
         d.addPositionCategory(fSelectionCategory);
         d.addPositionUpdater(fSelectionUpdater);
      }
      try
      {
         Position p = new Position(selection.x, selection.y);
         d.addPosition(fSelectionCategory, p);
         fSelections.push(p);
      }
      catch (BadLocationException e) {
      }
      catch (BadPositionCategoryException e) {
      }
      return selection;
   }
   /**
    * Restores the previously remembered selection on the viewer's document.
    */
   protected void restoreSelection()
   {
      if(!fSelections.isEmpty())
      {
         IDocument d = getDocument();
         // Remembered selections form a stack, so nested remember and restore calls pair up
         // last-in, first-out.
         Position p = fSelections.pop();
         try
         {
            d.removePosition(fSelectionCategory, p);
            Point s = getSelectedRange();
            // The selection is set only when it differs from the remembered one, which avoids a
            // selection change that isn't needed.
            if (s == null || s.x != p.getOffset() || s.y != p.getLength())
               setSelectedRange(p.getOffset(), p.getLength());
            // The position category and its updater are removed from the document once the last
            // remembered selection has been restored.
            if (fSelections.isEmpty())
               clearRememberedSelection();
         }
         catch (BadPositionCategoryException e)
         {
            // cannot happen in remembered range
         }
      }
   }
   /**
    * Clears the remembered selection positions.
    */
   protected void clearRememberedSelection()
   {
      if(!fSelections.isEmpty())
      {
         fSelections.clear();
      }
      IDocument d = getDocument();
      // The updater and category are removed from the document only when one is attached. The
      // fields are reset in either case.
      if (d != null && fSelectionUpdater != null)
      {
         d.removePositionUpdater(fSelectionUpdater);
         try
         {
            d.removePositionCategory(fSelectionCategory);
         }
         catch (BadPositionCategoryException e)
         {
         // cannot happen in remembered range
         }
      }
      fSelectionUpdater = null;
      fSelectionCategory = null;
   }
   /*
    * @see ITextOperationTarget#doOperation(int)
    */
   public void doOperation(int operation)
   {
      LpexView lpexView = getLpexView();
      if (lpexView == null) {
        return;
      }
      switch (operation)
      {
         case CONTENTASSIST_PROPOSALS :
            // These cases dereference without a null check. Callers are expected to go through
            // canDoOperation(), which returns false when the assistant or presenter is missing.
            fContentAssistant.showPossibleCompletions();
            return;
         case CONTENTASSIST_CONTEXT_INFORMATION :
            fContentAssistant.showContextInformation();
            return;
         case INFORMATION :
            fInformationPresenter.showInformation();
            return;
         default :
            super.doOperation(operation);
      }
   }

   /*
    * @see ITextViewerExtension#enableOperation(int, boolean)
    */
   public void enableOperation(int operation, boolean enable)
   {
      switch (operation)
      {
         case CONTENTASSIST_PROPOSALS :
         case CONTENTASSIST_CONTEXT_INFORMATION :
            if (fContentAssistant == null) {
               return;
            }
            // The assistant is installed or uninstalled only when its state actually changes. Both
            // cases then fall through to the return.
            if (enable) {
               if (!fContentAssistantInstalled) {
                  this.fContentAssistant.install(this);
                  this.fContentAssistantInstalled = true;
               }
            } else {
               if (fContentAssistantInstalled) {
                  fContentAssistant.uninstall();
                  this.fContentAssistantInstalled = false;
               }
            }
         default :
            return;
      }
   }

   /**
    * @see ISourceViewer#setRangeIndicator(Annotation)
    */
   public void setRangeIndicator(Annotation annotation)
   {
      fRangeIndicator = annotation;
   }
   /**
    * @see ISourceViewer#setRangeIndication(int, int, boolean)
    */
   public void setRangeIndication(int start, int length, boolean moveCursor)
   {
      if (moveCursor) {
       final LpexDocumentLocation l = getDocumentAdapter().getLpexDocumentLocation(start);
       // An element of 0 leaves the cursor where it is. Only the first Lpex view is moved.
       if (l.element != 0) {
         final LpexView lpexView = getFirstLpexView();
         lpexView.jump(l);
         lpexView.doCommand("screenShow view");
       }
      }
      // The range indication is moved only in a model that supports IAnnotationModelExtension.
      // With any other model, or with no indicator set, nothing is shown.
      if (fRangeIndicator != null
         && fVisualAnnotationModel instanceof IAnnotationModelExtension) {
         IAnnotationModelExtension modelExtension= (IAnnotationModelExtension) fVisualAnnotationModel;
         modelExtension.modifyAnnotationPosition(fRangeIndicator, new Position(start, length));
      }
   }
   /**
    * @see ISourceViewer#getRangeIndication()
    */
   public IRegion getRangeIndication()
   {
      if (fRangeIndicator != null && fVisualAnnotationModel != null) {
         Position p= fVisualAnnotationModel.getPosition(fRangeIndicator);
         if (p != null)
            return new Region(p.getOffset(), p.getLength());
      }
      return null;
   }
   /**
    * @see ISourceViewer#removeRangeIndication()
    */
   public void removeRangeIndication()
   {
      if (fRangeIndicator != null && fVisualAnnotationModel != null)
         fVisualAnnotationModel.removeAnnotation(fRangeIndicator);
   }
   /**
    * @see ISourceViewer#showAnnotations(boolean)
    */
   public void showAnnotations(boolean show)
   {
      boolean old= fIsVerticalRulerVisible;
      // When show is false, the vertical ruler still stays visible if it shows columns other than
      // the annotation column.
      fIsVerticalRulerVisible= fVerticalRuler != null && (show || !isVerticalRulerOnlyShowingAnnotations());
      if (old != fIsVerticalRulerVisible && fComposite != null && !fComposite.isDisposed()) {
         fComposite.layout();
      }
      // The ruler hover manager is kept only while the ruler is visible and annotations are shown.
      // In any other case it is disposed, so a later show installs a fresh one.
      if (fIsVerticalRulerVisible && show) { // Init if necessary.
         ensureAnnotationHoverManagerInstalled();
      } else if (fVerticalRulerHoveringController != null) { // Dispose if the ruler has been turned off.
         fVerticalRulerHoveringController.dispose();
         fVerticalRulerHoveringController= null;
      }
   }

   private boolean isVerticalRulerOnlyShowingAnnotations()
   {
      // This is true only for a composite ruler whose sole decorator is the annotation column. Any
      // other ruler type, or any extra column, gives false.
      if (fVerticalRuler instanceof LpexCompositeRuler) {
         Iterator<?> iter= ((LpexCompositeRuler)fVerticalRuler).getDecoratorIterator();
         if (iter.hasNext()) {
            Object decorator= iter.next();
            if (decorator instanceof LpexAnnotationRulerColumn && !iter.hasNext()) {
               return true;
            }
         }
         return false;
      }
      return false;
   }
   /**
    * Returns the vertical ruler of this viewer.
    *
    * @return the vertical ruler for this viewer
    */
   protected final IVerticalRuler getVerticalRuler()
   {
      return fVerticalRuler;
   }
   /**
    * Adds the given vertical ruler column to the vertical ruler of this viewer
    * after its existing columns. The method does nothing if the viewer does not
    * have a composite vertical ruler.
    *
    * @param column the ruler column to add
    * @see IVerticalRuler
    */
   public void addVerticalRulerColumn(IVerticalRulerColumn column)
   {
      IVerticalRuler ruler= getVerticalRuler();
      if (ruler instanceof CompositeRuler) {
         CompositeRuler c= (CompositeRuler)ruler;
         // An index of 99 places the column after the existing ones.
         c.addDecorator(99, column);
      }
   }
   /**
    * Removes the given vertical ruler column from the vertical ruler
    * of this viewer. The method does nothing if the viewer does not
    * have a composite vertical ruler.
    *
    * @param column the ruler column to remove
    * @see IVerticalRuler
    */
   public void removeVerticalRulerColumn(IVerticalRulerColumn column)
   {
      IVerticalRuler ruler= getVerticalRuler();
      if (ruler instanceof CompositeRuler) {
         CompositeRuler c= (CompositeRuler)ruler;
         c.removeDecorator(column);
      }
   }
   /**
    * Sets the overview ruler visible or invisible.
    *
    * @param show <code>true</code> shows the overview ruler
    */
   public void showAnnotationsOverview(boolean show)
   {
      boolean old= fIsOverviewRulerVisible;
      fIsOverviewRulerVisible= show && fOverviewRuler != null;
      // Layout and the hover manager are touched only when the visibility actually changes.
      if (old != fIsOverviewRulerVisible) {
         if (fComposite != null && !fComposite.isDisposed()) {
          fComposite.layout();
      }
         if (fIsOverviewRulerVisible) { // Init if necessary.
            ensureOverviewHoverManagerInstalled();
         } else if (fOverviewRulerHoveringController != null) { // Dispose if the ruler has been turned off.
            fOverviewRulerHoveringController.dispose();
            fOverviewRulerHoveringController= null;
         }
      }
   }
   /**
    * Returns the annotation hover currently used by the vertical ruler
    * hover manager, or <code>null</code> if there is none.
    */
   public IAnnotationHover getCurrentAnnotationHover()
   {
      return  fVerticalRulerHoveringController == null ?
              null :
              fVerticalRulerHoveringController.getCurrentAnnotationHover();
   }

/*
 *                             HOOKS INTO LPEX
 *
 */

   /**
    * Lpex
    */
   void initLpexView(LpexView lpexView)
   {
      super.initLpexView(lpexView);
      if (_textEditor != null) {
        _textEditor.initLpexView(lpexView);
      }
      /* Let the content assistant register with the new view. */
      if (fContentAssistant != null &&
          fContentAssistant instanceof ContentAssistant) {
        ( (ContentAssistant) fContentAssistant).newLpexView(lpexView);
      }
   }

  /**
   * Lpex
   */
  void handleLpexViewDisposed(LpexView lpexView)
  {
      super.handleLpexViewDisposed(lpexView);
      if (fContentAssistant != null &&
          fContentAssistant instanceof ContentAssistant) {
        ( (ContentAssistant) fContentAssistant).disposeLpexView(lpexView);
      }
  }

  /**
   * Lpex
   */
   void initPrimaryLpexWindow(LpexWindow lpexWindow)
   {
      super.initPrimaryLpexWindow(lpexWindow);
      if (_textEditor != null) {
        _textEditor.initPrimaryLpexWindow(lpexWindow);
      }
   }
   /**
    * Lpex
    */
    void initSecondaryLpexWindow(LpexWindow lpexWindow)
    {
       super.initSecondaryLpexWindow(lpexWindow);
       if (_textEditor != null) {
         _textEditor.initSecondaryLpexWindow(lpexWindow);
       }
    }

  /**
   * Lpex
   */
   protected void updateProfile(LpexView lpexView)
   {
      super.updateProfile(lpexView);
      if (_textEditor != null) {
        _textEditor.doUpdateProfile(lpexView);
      }
   }
   /**
    * Lpex
    */
   void widgetContentsSet(LpexView lpexView)
   {
      if (_textEditor != null) _textEditor.widgetContentsSet(lpexView);
   }
   /**
    * Lpex
    */
   void activeWindowChanged(LpexWindow lpexWindow)
   {
      super.activeWindowChanged(lpexWindow);
      // Each newly active window shows the current visual model, which may be null.
      lpexWindow.setModel(fVisualAnnotationModel);
      if (_textEditor != null) _textEditor.activeWindowChanged(lpexWindow);
   }
   /**
    * Sets the language help used by performHelp().
    */
   protected void setLanguageHelp(LpexLanguageHelp lsh)
   {
      _languageHelp = lsh;
   }
   /**
    * Lpex
    */
   void performHelp(LpexView lpexView) {
      // A null view falls back to the viewer's current view. Without a view or window, no help is
      // shown.
      if (lpexView == null) {
        lpexView = getLpexView();
      }
      if (lpexView == null || lpexView.window() == null) {
        return;
      }
      if (lpexView.window().textWindow().isFocusControl()) {
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        // In the prefix area, the help page path is built from the view's base profile name.
        if (lpexView.queryOn("inPrefix")) {
          // Prefix command help for the base profile.
          helpSystem.displayHelpResource(
              "/com.ibm.lpex.doc.user" +
              "/ref/rlb" + lpexView.query("baseProfile") +
              ".htm#PrefixCommands");
        } else {
          // Language specific help.
          if (_languageHelp != null) {
            String helpPage = _languageHelp.getHelpPage(lpexView);
            // A language help page takes precedence over the editor's help context. An extension
            // can also suppress the editor help when no page is found.
            if (helpPage != null) {
              helpSystem.displayHelpResource(helpPage);
              return;
            }
            if (_languageHelp instanceof LpexLanguageHelpExtension) {
              LpexLanguageHelpExtension lhe = (LpexLanguageHelpExtension) _languageHelp;
              /* Give the language help extension a chance to suppress the editor help.
               */
              if (!lhe.isDisplayEditorHelp(lpexView)) return;
            }
          }
          // Otherwise resort to the text editor's help context
          if (_textEditor != null) {
            String helpContextId = _textEditor.lpexHelpContextId();
            if (helpContextId != null) {
              helpSystem.displayHelp(helpContextId);
            }
          }
        }
      } else {
        // When focus is not in the text, command line help is shown instead.
        displayCommandLineHelp(lpexView);
      }
   }
   /**
    * Lpex
    */
   protected void createViewPreferenceNodes(LpexSourceViewer slpexView) {
      if (_textEditor != null) _textEditor.createViewPreferenceNodes(slpexView);
   }
   /**
    * Lpex
    */
   protected IPreferencePage createViewPreferencePage(LpexView lpexView, int nodeType) {
      IPreferencePage newPage = null;
      if (_textEditor != null) {
        // The text editor gets the first chance to supply a page. The defaults cover node types 0
        // to 3 only, and any other type gives null.
        newPage = _textEditor.createViewPreferencePage(lpexView, nodeType);
      }
      if (newPage == null) {
        switch(nodeType) {
          case 0: // view base
            newPage = new ViewBasePreferencePage(lpexView);
            break;
          case 1: // view parser
            newPage = new ViewParserPreferencePage(lpexView);
            break;
          case 2: // sequence numbers
            newPage = new SequenceNumbersPreferencePage(lpexView);
            break;
          case 3: // source encoding
            newPage = new SourceEncodingPreferencePage(lpexView);
            break;
          default:
            break;
        }
      }
      return newPage;
   }
   /**
    * Lpex
    */
   void updatePreferencePage() {
      PreferenceManager manager = PlatformUI.getWorkbench().getPreferenceManager();
      IPreferenceNode lpexBaseNode = manager.find(LPEX_BASE_PREFERENCE_PAGE);
      // Without a registered base preference page, no view nodes are built.
      if (lpexBaseNode == null) return;
      // The old nodes are detached and the chain is emptied before the rebuild, so only nodes from
      // this rebuild are attached below.
      LpexViewPreferenceNode.remove(lpexBaseNode,_viewBasePreferenceNode);
      _childViewPreferenceNodes = null;
      _viewBasePreferenceNode = new LpexViewPreferenceNode(this, 0);
      new LpexViewPreferenceNode(this, 1);
      new LpexViewPreferenceNode(this, 2);
      new LpexViewPreferenceNode(this, 3);
      createViewPreferenceNodes(this);
      lpexBaseNode.add(_viewBasePreferenceNode);
      LpexViewPreferenceNode v;
      for (v = _childViewPreferenceNodes; v != null; v = v._next)
         _viewBasePreferenceNode.add(v);
   }
   /**
    * Lpex
    */
   private void disposeViewPreferencePages() {
      // a viewer outside a workbench has added no pages to its preferences
      if (!PlatformUI.isWorkbenchRunning()) return;
      PreferenceManager manager = PlatformUI.getWorkbench().getPreferenceManager();
      IPreferenceNode lpexBaseNode = manager.find("com.ibm.lpex.alef.preferences.LpexBasePreferencePage");
      LpexViewPreferenceNode.remove(lpexBaseNode,_viewBasePreferenceNode);
      _childViewPreferenceNodes = null;
      _viewBasePreferenceNode = null;
   }
  /**
    * Lpex
    */
   void addViewPreferenceNode(LpexViewPreferenceNode newNode) {
      LpexViewPreferenceNode v;
      // This appends to the tail of the chain linked by _next. The statement after the loop is
      // reached only when the chain is empty.
      for (v = _childViewPreferenceNodes; v != null; v = v._next)
         if (v._next == null) {
            v._next = newNode;
            return;
        }
      _childViewPreferenceNodes = newNode;
   }
   /**
    * Quick assist is not supported by this viewer, and both methods always return null.
    */
   public IQuickAssistAssistant getQuickAssistAssistant() {return null;}
   public IQuickAssistInvocationContext getQuickAssistInvocationContext() {return null;}
}
