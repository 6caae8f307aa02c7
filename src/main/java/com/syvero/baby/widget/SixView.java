/*
 * Draws a six-axis radar chart: a white hexagon outline with spokes from the center, a red polygon
 * whose vertices sit along each axis at a distance set by one of six scores in a Veidoo, dots on
 * the vertices, and a label beside each outer vertex. On the first onDraw the hexagon vertices are
 * computed from the view size, and the label positions from those vertices. Both lists are kept
 * and not rebuilt, so later size changes do not move them. Each draw then rescales the scores into
 * realPoints and paints outline, spokes, data polygon, dots and labels in that order. All of them
 * share one Paint, so each draw step sets the paint attributes it relies on.
 */
package com.syvero.baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syvero.baby.R;
import com.syvero.baby.model.Veidoo;
import com.syvero.baby.utils.DensityUtil;
import com.syvero.baby.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class SixView extends View {

    /**
     * Data polygon vertices, one per axis in the same order as boundaryPoints; computeRealPoints
     * rebuilds them on every draw.
     */
    List<Point> realPoints = new ArrayList<Point>();
    List<Point> textPoints = new ArrayList<Point>();

    private Point center;
    private Veidoo veidoo;

    /**
     * For a point at distance r on a spoke 30 degrees from horizontal, r * sin60 is the horizontal
     * offset and r * sin30 the vertical one. Together with the vertices straight above and below
     * the center, this gives a regular hexagon.
     */
    double sin60 = Math.sin(Math.PI / 3);
    double sin30 = Math.sin(Math.PI / 6);

    private TextPaint mTextPaint;

    private Paint paint;

    private int textSize = 10;
    /**
     * Gap in pixels between an outer vertex and its label; the constructor replaces this value.
     */
    private int distance = 12;
    private int textAlpha = 80;

    /**
     * Outer hexagon vertices clockwise from the top: top, upper right, lower right, bottom, lower
     * left, upper left. Filled once by init.
     */
    List<Point> boundaryPoints = new ArrayList<Point>();
    /**
     * Axis labels, in the same index order as boundaryPoints and as the scores read in
     * computeRealPoints.
     */
    String[] text = new String[] { "精细运动", "语言", "认知", "大运动", "社会", "健康" };
    
    /**
     * Circle fill for each vertex, indexed like boundaryPoints and used only when drawCircle is
     * set.
     */
    private int[] boundaryColors  = new int[]{Color.parseColor("#fdf2ba"),Color.parseColor("#f7c2ff"),
            Color.parseColor("#fbc1c0"),Color.parseColor("#d9fcc2"),Color.parseColor("#c1d2fe"),Color.parseColor("#bcffee")};

    /**
     * The constructor replaces this with the textColor attribute or opaque 0xff5b9cdc, and
     * drawText then overrides its alpha with textAlpha.
     */
    private int textColor = 0x0068a3db;
    private int pointColor = 0xff5b9cdc;
    private int realPointColor = 0xffd1e6ed;
    private int sixLineColor = 0xffff0000;

    /**
     * From the drawCircle attribute: colored circles on the vertices instead of single points,
     * with the labels pushed further out.
     */
    private boolean drawCircle;

    private int circleRadius;

    public SixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SixView);
        drawCircle = array.getBoolean(R.styleable.SixView_drawCircle, false);
        // getDimensionPixelSize returns pixels, so the default of 10 is 10 px.
        textSize = array.getDimensionPixelSize(R.styleable.SixView_textSize, 10);
        textAlpha = array.getInteger(R.styleable.SixView_textAlpha, 80);
        textColor = array.getColor(R.styleable.SixView_textColor, 0xff5b9cdc);
        array.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        // mTextPaint is used only to measure label widths in initTextPoint. drawText draws with
        // the shared paint at the same text size, so the measured widths match.
        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.density = context.getResources().getDisplayMetrics().density;

        // With circles, the label gap is the circle radius plus 5 px, e.g. a 14 px radius gives a
        // 19 px gap, so the labels clear the circles.
        if (drawCircle) {
            circleRadius = DensityUtil.dip2px(getContext(), 7);
            distance = circleRadius + 5;
        } else {
            distance = DensityUtil.dip2px(getContext(), 5);
        }
        // Starts with all six scores at zero, so until setDate is called the data polygon
        // collapses onto the center.
        initDefaultVeidoo();

    }

    public void initDefaultVeidoo() {
        veidoo = new Veidoo();
        veidoo.setBigMovement(0);
        veidoo.setFineMotor(0);
        veidoo.setHealthy(0);
        veidoo.setLanguge(0);
        veidoo.setRecognition(0);
        veidoo.setSocial(0);
    }

    /**
     * Replaces the scores and schedules a redraw. With null, computeRealPoints skips its work and
     * the previous realPoints are drawn again.
     */
    public void setDate(Veidoo veidoo) {
        this.veidoo = veidoo;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The geometry needs the laid-out width and height, so it is built lazily here rather than
        // in the constructor. Text points depend on boundaryPoints, so they must be built after
        // them.
        if(boundaryPoints.isEmpty()){
            init();
        }
        if(textPoints.isEmpty()){
            initTextPoint();
        }
        // The call order below sets both layering and paint state: drawPoint runs after
        // drawRealSixLine and inherits its stroke width of 3, which sets the dot size.
        computeRealPoints();
        drawSix(canvas, paint);
        drawLine(canvas, paint);
        drawRealSixLine(canvas, paint);
        drawPoint(canvas, paint);
        drawText(canvas, paint);
    }

    public void init() {
        int width = getWidth();
        int height = getHeight();
        // The hexagon radius is a third of the shorter side. Example: a 300 by 240 view gives
        // center (150, 120) and radius 80, so vertex two lands at (219, 80), 150 + 69.28 being
        // truncated.
        center = new Point(width / 2, height / 2);
        int min = Math.min(width, height);
        int radius = min / 3;
        Point first = new Point();
        first.x = center.x;
        first.y = center.y - radius;

        Point two = new Point();
        two.x = (int) (center.x + radius * sin60);
        two.y = (int) (center.y - radius * sin30);

        Point three = new Point();
        three.x = (int) (center.x + radius * sin60);
        three.y = (int) (center.y + radius * sin30);

        Point four = new Point();
        four.x = center.x;
        four.y = center.y + radius;

        Point five = new Point();
        five.x = (int) (center.x - radius * sin60);
        five.y = (int) (center.y + radius * sin30);

        Point six = new Point();
        six.x = (int) (center.x - radius * sin60);
        six.y = (int) (center.y - radius * sin30);
        boundaryPoints.add(first);
        boundaryPoints.add(two);
        boundaryPoints.add(three);
        boundaryPoints.add(four);
        boundaryPoints.add(five);
        boundaryPoints.add(six);

        
    }

    /**
     * Scores are scaled against maximum = 15 * the largest score. Nonzero scores are multiplied by
     * 10, zero ones become a tenth of maximum, on a copy, so redraws leave veidoo as it is.
     * Example: with scores up to 3, maximum is 45. A score of 3 becomes 30 (rate 0.67), and a zero
     * becomes 4 (rate about 0.09), so a zero axis still sits slightly off center.
     */
    public void computeRealPoints() {
        // With a null veidoo, realPoints are left as they were.
        if (this.veidoo != null) {
            // The working copy comes from a fastjson serialize-and-parse round trip of the current
            // veidoo.
            Veidoo veidoo = JSON.parseObject(JSON.toJSONString(this.veidoo), Veidoo.class);
            int pmax1 = Math.max(veidoo.getBigMovement(), veidoo.getFineMotor());
            int pmax2 = Math.max(veidoo.getHealthy(), veidoo.getLanguge());
            int pmax3 = Math.max(veidoo.getRecognition(), veidoo.getSocial());
            int pmax = Math.max(pmax1, pmax2);
            pmax = Math.max(pmax3, pmax);
            float maximum = 15;
            // When all scores are zero, maximum stays 15 and the scores stay zero, so every data
            // vertex sits on the center.
            if (pmax == 0) {
                pmax = 1;
                maximum = pmax * maximum;
            } else {
                maximum = pmax * maximum;
                
                if (veidoo.getBigMovement() == 0) {
                    veidoo.setBigMovement((int) (0.1f * maximum));
                } else {
                    veidoo.setBigMovement((int) (veidoo.getBigMovement() * 10f));
                }
                if (veidoo.getFineMotor() == 0) {
                    veidoo.setFineMotor((int) (0.1f * maximum));
                } else {
                    veidoo.setFineMotor((int) (veidoo.getFineMotor() * 10f));
                }
                if (veidoo.getHealthy() == 0) {
                    veidoo.setHealthy((int) (0.1f * maximum));
                } else {
                    veidoo.setHealthy((int) (veidoo.getHealthy() * 10f));
                }
                if (veidoo.getLanguge() == 0) {
                    veidoo.setLanguge((int) (0.1f * maximum));
                } else {
                    veidoo.setLanguge((int) (veidoo.getLanguge() * 10f));
                }
                if (veidoo.getRecognition() == 0) {
                    veidoo.setRecognition((int) (0.1f * maximum));
                } else {
                    veidoo.setRecognition((int) (veidoo.getRecognition() * 10f));
                }
                if (veidoo.getSocial() == 0) {
                    veidoo.setSocial((int) (0.1f * maximum));
                } else {
                    veidoo.setSocial((int) (veidoo.getSocial() * 10f));
                }
            }
            
            MyLog.d("maximum", maximum+","+veidoo.getBigMovement());
            realPoints.clear();
            // Each case reads one score, and the rate times a quarter of the width, in integer
            // pixels, is the distance from the center. The largest score reaches a rate of 2/3, so
            // on a 300 px wide view its point lies 75 * 0.667 = 50 px out. This base uses the
            // width while the outline uses a third of the shorter side, so the two scales differ
            // on views that are not square.
            for(int i=0;i<boundaryPoints.size();i++){
                switch (i) {
                    case 0:
                        float rate0 = veidoo.getFineMotor() / maximum;
                        int radius0 = (int) ((getWidth() / 4) * rate0);
                        Point firstPoint = new Point();
                        firstPoint.x = center.x;
                        firstPoint.y = center.y - radius0;
                        // realPoints was just cleared, so add at index i appends in axis order.
                        realPoints.add(i, firstPoint);
                        break;
                    case 1:
                        float rate1 = veidoo.getLanguge() / maximum;
                        int radius1 = (int) ((getWidth() / 4) * rate1);
                        Point twoPoint = new Point();
                        twoPoint.x = (int) (center.x + radius1 * sin60);
                        twoPoint.y = (int) (center.y - radius1 * sin30);
                        realPoints.add(i, twoPoint);
                        break;
                    case 2:
                        float rate2 = veidoo.getRecognition() / maximum;
                        int radius2 = (int) ((getWidth() / 4) * rate2);
                        Point threePoint = new Point();
                        threePoint.x = (int) (center.x + radius2 * sin60);
                        threePoint.y = (int) (center.y + radius2 * sin30);
                        realPoints.add(i, threePoint);
                        break;
                    case 3:
                        float rate3 = veidoo.getBigMovement() / maximum;
                        int radius3 = (int) ((getWidth() / 4) * rate3);
                        Point fourPoint = new Point();
                        fourPoint.x = center.x;
                        fourPoint.y = center.y + radius3;
                        realPoints.add(i, fourPoint);
                        break;
                    case 4:
                        float rate4 = veidoo.getSocial() / maximum;
                        int radius4 = (int) ((getWidth() / 4) * rate4);
                        Point fivePoint = new Point();
                        fivePoint.x = (int) (center.x - radius4 * sin60);
                        fivePoint.y = (int) (center.y + radius4 * sin30);
                        realPoints.add(i, fivePoint);
                        break;
                    case 5:
                        float rate5 = veidoo.getHealthy() / maximum;
                        int radius5 = (int) ((getWidth() / 4) * rate5);
                        Point sixPoint = new Point();
                        sixPoint.x = (int) (center.x - radius5 * sin60);
                        sixPoint.y = (int) (center.y - radius5 * sin30);
                        realPoints.add(i, sixPoint);
                        break;
                    default:
                        break;
                }
            }
            
        }
    }

    /**
     * Outline path through boundaryPoints, closed back to the top vertex, drawn with a 2 px white
     * stroke.
     */
    public void drawSix(Canvas canvas, Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        Path path = new Path();
        for (int i = 0; i < boundaryPoints.size(); i++) {
            Point point = boundaryPoints.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    public void drawPoint(Canvas canvas, Paint paint) {
        paint.setColor(pointColor);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < boundaryPoints.size(); i++) {
            Point point = boundaryPoints.get(i);
            if (drawCircle) {
                // Each vertex circle sets its own color, so the center point after the loop is
                // drawn in boundaryColors[5] when drawCircle is set, and in pointColor otherwise.
                paint.setColor(boundaryColors[i]);
                canvas.drawCircle(point.x, point.y, circleRadius, paint);
            } else {
                canvas.drawPoint(point.x, point.y, paint);
            }
        }
        canvas.drawPoint(center.x, center.y, paint);
        
        // Data vertices are drawn last, on top of the red polygon, in realPointColor.
        paint.setColor(realPointColor);
        for(Point p : realPoints){
            canvas.drawPoint(p.x, p.y, paint);
        }

    }

    /**
     * Same path building as drawSix, but through the data vertices, with a 3 px stroke in
     * sixLineColor.
     */
    public void drawRealSixLine(Canvas canvas, Paint paint) {

        paint.setColor(sixLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        Path path = new Path();
        for (int i = 0; i < realPoints.size(); i++) {
            Point point = realPoints.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);

    }

    /**
     * Spokes from the center to each outer vertex, 1 px white.
     */
    public void drawLine(Canvas canvas, Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        for (Point p : boundaryPoints) {
            canvas.drawLine(center.x, center.y, p.x, p.y, paint);
        }
    }

    public void drawText(Canvas canvas, Paint paint) {
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        // setColor resets alpha to the color's own, so setAlpha must come after it for textAlpha
        // to apply.
        paint.setAlpha(textAlpha);
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // Each label is drawn with its left baseline at its text point. initTextPoint has already
        // shifted x by the label width where a label must be centered or right-aligned.
        for (int i = 0; i < textPoints.size(); i++) {
            Point point = textPoints.get(i);
            canvas.drawText(text[i], point.x, point.y, paint);
        }
    }

    /**
     * Places each label relative to its vertex. Top and bottom labels are centered horizontally:
     * the top one has its baseline distance above the vertex, the bottom one 2 * distance below.
     * Right-side labels start distance to the right, and left-side labels end distance to the
     * left. Example: a 40 px label on vertex 0 at (150, 40) with distance 12 gets (130, 28).
     */
    public void initTextPoint() {
        for (int i = 0; i < boundaryPoints.size(); i++) {
            int width = (int) mTextPaint.measureText(text[i]);
            Point boundaryPoint = boundaryPoints.get(i);
            Point textPoint = new Point();
            switch (i) {
                case 0:
                    textPoint.x = boundaryPoint.x - (width / 2);
                    textPoint.y = boundaryPoint.y - distance;
                    break;
                case 1:
                    textPoint.x = boundaryPoint.x + distance;
                    textPoint.y = boundaryPoint.y + distance/2;
                    break;
                case 2:
                    textPoint.x = boundaryPoint.x + distance;
                    textPoint.y = boundaryPoint.y + distance/2;
                    break;
                case 3:
                    textPoint.x = boundaryPoint.x - (width / 2);
                    textPoint.y = boundaryPoint.y + distance*2;
                    break;
                case 4:
                    textPoint.x = boundaryPoint.x - distance - width;
                    textPoint.y = boundaryPoint.y + distance/2;
                    break;
                case 5:
                    textPoint.x = boundaryPoint.x - distance - width;
                    textPoint.y = boundaryPoint.y + distance;
                    break;
                default:
                    break;
            }
            textPoints.add(textPoint);
        }
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Each setter invalidates, so the new color is used on the next onDraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        invalidate();
    }

    public int getLineColor() {
        return sixLineColor;
    }

    /**
     * Line color here means the data polygon stroke, sixLineColor, not the white outline or
     * spokes.
     */
    public void setLineColor(int lineColor) {
        this.sixLineColor = lineColor;
        invalidate();
    }
}
