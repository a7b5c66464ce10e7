// Stand-in for the alphabet-index fast-scroll RecyclerView (in.myinnos:alphabetsindexfastscrollrecycler), which no registry serves: only what the app calls.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that draws the sections of its adapter (a SectionIndexer) in a bar along its end
 * edge; touching or dragging on the bar scrolls to the first item of the section under the finger.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
  private final float density = getResources().getDisplayMetrics().density;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF bar = new RectF();
  private boolean barVisible = true;
  private boolean strokeVisible = true;
  private float barMargin = 5 * density;
  /**
   * The bar width stays fixed at 20 dp here because this stub has no setter for it. The library's
   * view lets the caller change the width.
   */
  private float barWidth = 20 * density;
  private int barColor = Color.BLACK;
  private float barAlpha = 0.6f;
  private int textColor = Color.WHITE;
  private String[] sections;
  private int currentSection = -1;
  private boolean dragging;

  private final AdapterDataObserver observer = new AdapterDataObserver() {
    @Override
    public void onChanged() {
      sections = null;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      sections = null;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      sections = null;
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      sections = null;
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      sections = null;
    }
  };

  public IndexFastScrollRecyclerView(Context context) {
    super(context);
  }

  public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
    // In this stub the attributes go only to RecyclerView, and none of the index bar's own XML
    // attributes are read. The bar's look comes only from the defaults and the setters here. The
    // library's view can also take these settings from the layout.
    super(context, attrs);
  }

  public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setAdapter(Adapter adapter) {
    if (getAdapter() != null) {
      getAdapter().unregisterAdapterDataObserver(observer);
    }
    if (adapter != null) {
      adapter.registerAdapterDataObserver(observer);
    }
    sections = null;
    super.setAdapter(adapter);
  }

  public void setIndexBarVisibility(boolean shown) {
    barVisible = shown;
    invalidate();
  }

  public void setIndexBarStrokeVisibility(boolean shown) {
    strokeVisible = shown;
    invalidate();
  }

  /** The gap between the bar and the view's edges, in dp. */
  public void setIndexbarMargin(float margin) {
    barMargin = margin * density;
    invalidate();
  }

  public void setIndexBarColor(String color) {
    barColor = Color.parseColor(color);
    invalidate();
  }

  /** The opacity of the bar's background, from 0 (not drawn) to 1. */
  public void setIndexBarTransparentValue(float value) {
    barAlpha = value;
    invalidate();
  }

  public void setIndexBarTextColor(int colorResId) {
    textColor = ContextCompat.getColor(getContext(), colorResId);
    invalidate();
  }

  public void updateSections() {
    sections = null;
    invalidate();
  }

  private String[] sections() {
    if (sections == null) {
      Object[] s = getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
      sections = new String[s == null ? 0 : s.length];
      for (int i = 0; i < sections.length; i++) {
        sections[i] = String.valueOf(s[i]);
      }
    }
    return sections;
  }

  private void layoutBar() {
    float right = getWidth() - barMargin;
    bar.set(right - barWidth, getPaddingTop() + barMargin, right, getHeight() - getPaddingBottom() - barMargin);
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    String[] s = sections();
    if (!barVisible || s.length == 0) {
      return;
    }
    layoutBar();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(barColor);
    paint.setAlpha(Math.round(barAlpha * 255));
    canvas.drawRoundRect(bar, 5 * density, 5 * density, paint);
    if (strokeVisible) {
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(density);
      paint.setColor(textColor);
      canvas.drawRoundRect(bar, 5 * density, 5 * density, paint);
    }
    float step = bar.height() / s.length;
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(Math.min(12 * density, step));
    for (int i = 0; i < s.length; i++) {
      paint.setColor(textColor);
      paint.setFakeBoldText(i == currentSection && dragging);
      canvas.drawText(s[i], bar.centerX(), bar.top + step * i + (step - paint.ascent() - paint.descent()) / 2, paint);
    }
    paint.setFakeBoldText(false);
    if (dragging && currentSection >= 0 && currentSection < s.length) {
      float half = 25 * density;
      paint.setColor(Color.argb(150, 0, 0, 0));
      canvas.drawRoundRect(getWidth() / 2f - half, getHeight() / 2f - half, getWidth() / 2f + half,
          getHeight() / 2f + half, 5 * density, 5 * density, paint);
      paint.setColor(Color.WHITE);
      paint.setTextSize(30 * density);
      canvas.drawText(s[currentSection], getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
  }

  private boolean onBar(MotionEvent ev) {
    layoutBar();
    return barVisible && sections().length > 0 && bar.contains(ev.getX(), ev.getY());
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(ev)) || super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (!onBar(ev)) {
          break;
        }
        dragging = true;
        // fall through
      case MotionEvent.ACTION_MOVE:
        if (!dragging) {
          break;
        }
        String[] s = sections();
        int section = (int) ((ev.getY() - bar.top) / (bar.height() / s.length));
        currentSection = Math.max(0, Math.min(s.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(currentSection);
        if (getLayoutManager() instanceof LinearLayoutManager) {
          ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
          scrollToPosition(position);
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          dragging = false;
          currentSection = -1;
          invalidate();
          return true;
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(ev);
  }
}
