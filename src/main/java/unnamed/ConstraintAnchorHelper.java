/*
 * Places a guideline in the dependency-graph layout. apply links the guide's start node to its
 * parent's start or end on the guide's axis, using an absolute offset from the begin or end, or a
 * percentage. update then resolves the percentage case from the target's value. The guide's own
 * run nodes are made to depend on that start node, so they follow once it resolves.
 */
package unnamed;

public final class ConstraintAnchorHelper extends LayoutRun
{
    public ConstraintAnchorHelper(LayoutWidget sVar)
    {
        super(sVar);
    }

    @Override
    public final void apply()
    {
        LayoutWidget widget = this.widget;
        GuideWidget layoutHelper = (GuideWidget) widget;
        int relativeBegin = layoutHelper.relativeBegin;
        int relativeEnd = layoutHelper.relativeEnd;
        // Orientation 1 anchors on the parent's horizontal run; every other value anchors on the
        // vertical run.
        int position = layoutHelper.orientation;

        LayoutNode anchor = this.start;
        if (position == 1)
        {
            LayoutNode target;
            // relativeBegin takes precedence; -1 means unset, and only when both offsets are unset
            // does the percentage path apply.
            if (relativeBegin != -1)
            {
                target = widget.parent.horizontalRun.start;
                anchor.targets.add(target);
                this.widget.parent.horizontalRun.start.dependents.add(anchor);
                anchor.margin = relativeBegin;
            }
            else if (relativeEnd != -1)
            {
                target = widget.parent.horizontalRun.end;
                anchor.targets.add(target);
                this.widget.parent.horizontalRun.end.dependents.add(anchor);
                // The margin is negated because the guide sits relativeEnd pixels before the
                // parent's end.
                anchor.margin = -relativeEnd;
            }
            else
            {
                // Delegated means no fixed margin applies; update computes the position from
                // relativePercent instead.
                anchor.delegated = true;
                target = widget.parent.horizontalRun.end;
                anchor.targets.add(target);
                this.widget.parent.horizontalRun.end.dependents.add(anchor);
            }

            addDependency(this.widget.horizontalRun.start);
            addDependency(this.widget.horizontalRun.end);
            return;
        }

        LayoutNode target;
        if (relativeBegin != -1)
        {
            target = widget.parent.verticalRun.start;
            anchor.targets.add(target);
            this.widget.parent.verticalRun.start.dependents.add(anchor);
            anchor.margin = relativeBegin;
        }
        else if (relativeEnd != -1)
        {
            target = widget.parent.verticalRun.end;
            anchor.targets.add(target);
            this.widget.parent.verticalRun.end.dependents.add(anchor);
            anchor.margin = -relativeEnd;
        }
        else
        {
            anchor.delegated = true;
            target = widget.parent.verticalRun.end;
            anchor.targets.add(target);
            this.widget.parent.verticalRun.end.dependents.add(anchor);
        }

        addDependency(this.widget.verticalRun.start);
        addDependency(this.widget.verticalRun.end);
    }

    /**
     * Links both ways: the node lists this start as a target, and this start lists the node as a
     * dependent, so resolving the start notifies it.
     */
    public final void addDependency(LayoutNode anchor) {
        LayoutNode mHelper = this.start;

        mHelper.dependents.add(anchor);
        anchor.targets.add(mHelper);
    }

    @Override
    public final void update(NodeDependency system) {
        LayoutNode anchor = this.start;
        boolean isReady = anchor.readyToSolve;
        // Runs only once the target is ready and this node has no value yet, so the position is
        // resolved at most once.
        if (isReady) {
            boolean isResolved = anchor.resolved;
            if (!isResolved) {
                Object object = anchor.targets.get(0);
                LayoutNode start = (LayoutNode) object;
                LayoutWidget widget = this.widget;
                GuideWidget guideWidget = (GuideWidget) widget;
                float percent = guideWidget.relativePercent;
                int size = start.value;
                float sizeFloat = size;
                // Adding 0.5 before the int cast rounds non-negative results to nearest: a target
                // value of 333 with percent 0.5 gives 166.5 + 0.5 = 167.
                float offset = sizeFloat * percent + 0.5F;
                int offsetRounded = (int) offset;
                anchor.resolve(offsetRounded);
            }
        }
    }
}
