/*
 * Models a constraint-layout guideline: a widget with a single anchor that addToSolver places in
 * the linear system at an offset from the parent's start, an offset back from its end, a fraction
 * of its end, or a value fixed through setAnchorValue. Orientation 0 uses the top anchor and the
 * parent's vertical axis, orientation 1 the left anchor and the horizontal axis. updateFromSolver
 * reads the solved position back and sizes the widget to the parent's minimum extent.
 */
package unnamed;

public final class GuidelineWidget extends ConstraintWidget {
    /**
     * Fraction of the parent's end position, -1 when unset; used only when guideBegin and guideEnd
     * are both -1.
     */
    public float guidePercent;
    /**
     * Offset from the parent's start anchor; -1 means unset, and any other value wins over
     * guideEnd and guidePercent.
     */
    public int guideBegin;
    /**
     * Offset back from the parent's end anchor; -1 means unset.
     */
    public int guideEnd;
    /**
     * The only anchor exposed: topAnchor for orientation 0, leftAnchor for 1.
     */
    public ConstraintAnchor anchor;
    public int orientation;
    /**
     * Set by setAnchorValue and cleared by addToSolver once the direct-value path has run.
     */
    public boolean needsUpdate;

    public GuidelineWidget() {
        this.guidePercent = -1.0f;
        this.guideBegin = -1;
        this.guideEnd = -1;
        this.anchor = this.topAnchor;
        this.orientation = 0;
        // The inherited anchor list is replaced by the single guide anchor, and every anchorArray
        // slot points at it.
        this.mAnchors.clear();
        this.mAnchors.add(this.anchor);
        int length = this.anchorArray.length;
        for (int i = 0; i < length; i++) {
            this.anchorArray[i] = this.anchor;
        }
    }

    @Override
    public final boolean isAnchorValid() {
        return this.needsUpdate;
    }

    @Override
    public final boolean isAnchorPending() {
        return this.needsUpdate;
    }

    @Override
    public final void updateFromSolver(LinearSystem system, boolean optimize) {
        // Without a parent there is no extent to size against.
        if (this.parent == null) {
            return;
        }
        ConstraintAnchor anchor = this.anchor;
        system.getClass();
        int position = LinearSystem.sizeOf(anchor);
        // Orientation 1 stores the position in positionStart with the parent's minimum width and
        // zero height; orientation 0 stores it in positionEnd with the parent's minimum height and
        // zero width.
        if (this.orientation == 1) {
            this.positionStart = position;
            this.positionEnd = 0;
            setHorizontalSize(this.parent.getMinWidth());
            setVerticalSize(0);
            return;
        }
        this.positionStart = 0;
        this.positionEnd = position;
        setVerticalSize(this.parent.getMinHeight());
        setHorizontalSize(0);
    }

    public final void setAnchorValue(int value) {
        this.anchor.setValue(value);
        this.needsUpdate = true;
    }

    public final void setOrientation(int orientation) {
        // No-op when unchanged; otherwise rebuilds mAnchors and anchorArray around the new anchor,
        // as the constructor does.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.mAnchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.leftAnchor;
            } else {
                this.anchor = this.topAnchor;
            }
            this.mAnchors.add(this.anchor);
            ConstraintAnchor[] anchors = this.anchorArray;
            int length = anchors.length;
            for (int i = 0; i < length; i++) {
                anchors[i] = this.anchor;
            }
        }
    }

    @Override
    public final void addToSolver(LinearSystem linearSystem, boolean optimize) {
        boolean parentWrapsWidth;
        boolean parentWraps;
        ConstraintWidget parentWidget = this.parent;
        if (parentWidget != null) {
            // Parent anchors 2 and 4 serve orientation 1; orientation 0 switches to 3 and 5.
            ConstraintAnchor startAnchor = parentWidget.getAnchor(2);
            ConstraintAnchor endAnchor = parentWidget.getAnchor(4);
            ConstraintWidget widthParent = this.parent;
            // parentWraps holds when the parent's dimension behaviour for the guideline's axis is
            // 2; only then are inequalities added that keep the guide between the parent's start
            // and end.
            if (widthParent != null && widthParent.dimensionBehaviours[0] == 2) {
                parentWrapsWidth = true;
            } else {
                parentWrapsWidth = false;
            }
            if (this.orientation == 0) {
                startAnchor = parentWidget.getAnchor(3);
                endAnchor = parentWidget.getAnchor(5);
                ConstraintWidget heightParent = this.parent;
                if (heightParent != null && heightParent.dimensionBehaviours[1] == 2) {
                    parentWraps = true;
                } else {
                    parentWraps = false;
                }
            } else {
                parentWraps = parentWrapsWidth;
            }
            // When setAnchorValue flagged the anchor and it has a final value, the guide is fixed
            // to the anchor's margin, only the wrap bounds are added, and the offsets below are
            // skipped.
            if (this.needsUpdate) {
                ConstraintAnchor guideAnchor = this.anchor;
                if (guideAnchor.hasFinalValue) {
                    SolverVariable guideVariable = linearSystem.createObjectVariable(guideAnchor);
                    linearSystem.addEquality(guideVariable, this.anchor.getMargin());
                    if (this.guideBegin != -1) {
                        if (parentWraps) {
                            linearSystem.addGreaterOrEqual(linearSystem.createObjectVariable(endAnchor), guideVariable, 0, 5);
                        }
                    } else if (this.guideEnd != -1 && parentWraps) {
                        SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
                        linearSystem.addGreaterOrEqual(guideVariable, linearSystem.createObjectVariable(startAnchor), 0, 5);
                        linearSystem.addGreaterOrEqual(endVariable, guideVariable, 0, 5);
                    }
                    this.needsUpdate = false;
                    return;
                }
            }
            // Offsets are tried in order; e.g. guideBegin 40 gives guide = start + 40.
            if (this.guideBegin != -1) {
                SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
                linearSystem.addEquals(guideVariable, linearSystem.createObjectVariable(startAnchor), this.guideBegin, 8);
                if (parentWraps) {
                    linearSystem.addGreaterOrEqual(linearSystem.createObjectVariable(endAnchor), guideVariable, 0, 5);
                }
            } else if (this.guideEnd != -1) {
                SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
                SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
                // Negative offset: guideEnd 40 gives guide = end - 40.
                linearSystem.addEquals(guideVariable, endVariable, -this.guideEnd, 8);
                if (parentWraps) {
                    linearSystem.addGreaterOrEqual(guideVariable, linearSystem.createObjectVariable(startAnchor), 0, 5);
                    linearSystem.addGreaterOrEqual(endVariable, guideVariable, 0, 5);
                }
            } else if (this.guidePercent != -1.0f) {
                SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
                SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
                float percent = this.guidePercent;
                // Row -guide + percent * end = 0, so guide = percent * end; percent 0.25 with end
                // at 800 puts the guide at 200. No wrap bounds are added here.
                ArrayRow row = linearSystem.createRow();
                row.variables.put(guideVariable, -1.0f);
                row.variables.put(endVariable, percent);
                linearSystem.addRow(row);
            }
        }
    }

    @Override
    public final boolean isSolvable() {
        return true;
    }

    @Override
    public final ConstraintAnchor getAnchor(int type) {
        // Results 1 and 3 of toConstraintType return the anchor only for orientation 1, results 2
        // and 4 only for orientation 0; all other cases give null.
        int constraintType = StringUtils.toConstraintType(type);
        if (constraintType != 1) {
            if (constraintType != 2) {
                if (constraintType != 3) {
                    if (constraintType == 4 && this.orientation == 0) {
                        return this.anchor;
                    }
                } else if (this.orientation == 1) {
                    return this.anchor;
                }
            } else if (this.orientation == 0) {
                return this.anchor;
            }
        } else if (this.orientation == 1) {
            return this.anchor;
        }
        return null;
    }
}
