/*
 * Builds lists of firework show steps laid out in geometric patterns from one shared set of
 * parameters. generate picks a layout method by pattern type. Each layout works out an integer
 * block position, a launch tick and a launch direction for every step and passes them to
 * PatternContext.createStep, which adds the shared cue, shape, color, flight and effect settings.
 * Ticks mostly grow by tickStep per step from startTick, so steps fire in list order, though
 * mirrored pairs share a tick. Nothing is cached between calls, so each call returns a fresh list.
 */
package net.bralatro.fireworked.screen;

import java.util.ArrayList;
import java.util.List;

import net.bralatro.fireworked.show.FireworkExplosionShape;
import net.bralatro.fireworked.show.FireworkShowStep;

final class FireworkPatternGenerator {
    private FireworkPatternGenerator() {
    }

    /**
     * The switch expression covers all ten constants with no default, so a new PatternType
     * constant will not compile until it gets a case here. A null patternType throws
     * NullPointerException.
     */
    static List<FireworkShowStep> generate(PatternType patternType, PatternContext context) {
        return switch (patternType) {
            case LINE -> generateLine(context);
            case CIRCLE -> generateCircle(context);
            case FAN -> generateFan(context);
            case SPIRAL -> generateSpiral(context);
            case WAVE -> generateWave(context);
            case GRID -> generateGrid(context);
            case MIRROR -> generateMirrored(context);
            case CHASE -> generateChase(context);
            case RADIAL -> generateRadialBurstRing(context);
            case HEART -> generateHeart(context);
        };
    }

    /**
     * Places count steps in a row along +X, spacing blocks apart, with Y, Z and direction fixed.
     * For example, baseX 10, spacing 3 and count 3 give x = 10, 13, 16 at ticks start,
     * start+tickStep and start+2·tickStep.
     */
    static List<FireworkShowStep> generateLine(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        for (int index = 0; index < context.count(); index++) {
            steps.add(context.createStep(
                context.baseX() + index * context.spacing(),
                context.baseY(),
                context.baseZ(),
                context.startTick() + index * context.tickStep(),
                context.directionX(),
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    /**
     * Spreads steps evenly around a horizontal circle centred on baseX/baseZ. Offsets are rounded
     * to whole blocks, so with a small radius several steps can land on the same block.
     */
    static List<FireworkShowStep> generateCircle(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        for (int index = 0; index < context.count(); index++) {
            // Inside the loop count is at least 1, so this division cannot be by zero. For count 4
            // and radius 5 the angles are 0, π/2, π and 3π/2, giving offsets (5,0), (0,5), (-5,0)
            // and (0,-5).
            double angle = (Math.PI * 2.0 * index) / context.count();
            int x = context.baseX() + (int) Math.round(Math.cos(angle) * context.radius());
            int z = context.baseZ() + (int) Math.round(Math.sin(angle) * context.radius());
            steps.add(context.createStep(
                x,
                context.baseY(),
                z,
                context.startTick() + index * context.tickStep(),
                context.directionX(),
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    /**
     * Every step launches from the same block. Only the X direction component changes, which fans
     * the launches sideways.
     */
    static List<FireworkShowStep> generateFan(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        int center = context.count() / 2;
        for (int index = 0; index < context.count(); index++) {
            // center uses integer division, so odd counts are symmetric and even counts are not.
            // With spread 0.5, count 5 (center 2) gives -1.0, -0.5, 0, 0.5, 1.0, while count 4
            // (center 2) gives -1.0, -0.5, 0, 0.5.
            double horizontalOffset = (index - center) * context.spread();
            steps.add(context.createStep(
                context.baseX(),
                context.baseY(),
                context.baseZ(),
                context.startTick() + index * context.tickStep(),
                horizontalOffset,
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    static List<FireworkShowStep> generateSpiral(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        for (int index = 0; index < context.count(); index++) {
            // progress runs from 0 at the first step to 1 at the last. A single step gets 0 so
            // that count−1 is never used as a zero divisor.
            double progress = context.count() <= 1 ? 0.0 : (double) index / (context.count() - 1);
            // Over the whole list the angle sweeps two full turns (4π) while the radius grows
            // linearly from 0 to radius.
            double angle = progress * Math.PI * 4.0;
            double currentRadius = context.radius() * progress;
            int x = context.baseX() + (int) Math.round(Math.cos(angle) * currentRadius);
            int z = context.baseZ() + (int) Math.round(Math.sin(angle) * currentRadius);
            // Steps climb by up to spacing blocks in total, and by at least 1. For count 3, radius
            // 4 and spacing 2, progress is 0, 0.5 and 1, which gives offsets (0,0), (2,0), (4,0)
            // and heights +0, +1, +2.
            int y = context.baseY() + (int) Math.round(progress * Math.max(1, context.spacing()));
            steps.add(context.createStep(
                x,
                y,
                z,
                context.startTick() + index * context.tickStep(),
                context.directionX(),
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    static List<FireworkShowStep> generateWave(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        int center = context.count() / 2;
        for (int index = 0; index < context.count(); index++) {
            // One full sine period spans the list. Steps are centred on baseX and rise and fall in
            // Y by up to radius. For count 4, radius 3 and spacing 2, the x offsets are -4, -2, 0,
            // 2 and the y offsets are 0, 3, 0, -3.
            double angle = (Math.PI * 2.0 * index) / Math.max(1, context.count());
            int x = context.baseX() + (index - center) * context.spacing();
            int y = context.baseY() + (int) Math.round(Math.sin(angle) * context.radius());
            steps.add(context.createStep(
                x,
                y,
                context.baseZ(),
                context.startTick() + index * context.tickStep(),
                context.directionX(),
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    static List<FireworkShowStep> generateGrid(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        // The grid is the smallest square that holds count steps and is filled row by row, so the
        // last row may be partial. For count 5, side is 3: row 0 gets three steps and row 1 gets
        // two.
        int side = Math.max(1, (int) Math.ceil(Math.sqrt(context.count())));
        int placed = 0;
        for (int row = 0; row < side && placed < context.count(); row++) {
            // placed advances together with col and drives both the stop condition and the tick,
            // so ticks follow the fill order.
            for (int col = 0; col < side && placed < context.count(); col++, placed++) {
                int x = context.baseX() + col * context.spacing();
                int z = context.baseZ() + row * context.spacing();
                steps.add(context.createStep(
                    x,
                    context.baseY(),
                    z,
                    context.startTick() + placed * context.tickStep(),
                    context.directionX(),
                    context.directionY(),
                    context.directionZ()
                ));
            }
        }
        return steps;
    }

    static List<FireworkShowStep> generateMirrored(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        // pairs is at least 1, so at least one pair is placed even when count is below 2.
        int pairs = Math.max(1, context.count() / 2);
        for (int index = 0; index < pairs; index++) {
            // Pair n sits (n+1)·spacing to each side of baseX, with both steps at the same tick.
            // Each X direction is ±|spread|, pointing away from the centre.
            int offset = (index + 1) * context.spacing();
            int tick = context.startTick() + index * context.tickStep();
            steps.add(context.createStep(
                context.baseX() - offset,
                context.baseY(),
                context.baseZ(),
                tick,
                -Math.abs(context.spread()),
                context.directionY(),
                context.directionZ()
            ));
            steps.add(context.createStep(
                context.baseX() + offset,
                context.baseY(),
                context.baseZ(),
                tick,
                Math.abs(context.spread()),
                context.directionY(),
                context.directionZ()
            ));
        }
        // An odd count adds a centre step that keeps the original direction and fires one tickStep
        // after the last pair. For count 5 and spacing 2, the offsets are ±2 and ±4, and the
        // centre fires at startTick + 2·tickStep.
        if (context.count() % 2 != 0) {
            steps.add(context.createStep(
                context.baseX(),
                context.baseY(),
                context.baseZ(),
                context.startTick() + pairs * context.tickStep(),
                context.directionX(),
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    static List<FireworkShowStep> generateChase(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        // side is radius clamped to at most count and at least 2. For example, count 10 and radius
        // 3 give side 3.
        int side = Math.max(2, Math.min(context.count(), Math.max(2, context.radius())));
        for (int index = 0; index < context.count(); index++) {
            // Indices wrap around a square path of side·4 positions, so counts beyond that revisit
            // earlier positions.
            int perimeterIndex = index % (side * 4);
            int x = context.baseX();
            int z = context.baseZ();
            // The four branches walk the edges in turn. With side 3 and spacing 1 the positions
            // are (0,0), (1,0), (2,0), then (3,0), (3,1), (3,2), then (3,3), (2,3), (1,3), then
            // (0,3), (0,2), (0,1). The square therefore spans side+1 spacings.
            if (perimeterIndex < side) {
                x += perimeterIndex * context.spacing();
            } else if (perimeterIndex < side * 2) {
                x += side * context.spacing();
                z += (perimeterIndex - side) * context.spacing();
            } else if (perimeterIndex < side * 3) {
                x += (side - (perimeterIndex - side * 2)) * context.spacing();
                z += side * context.spacing();
            } else {
                z += (side - (perimeterIndex - side * 3)) * context.spacing();
            }
            steps.add(context.createStep(
                x,
                context.baseY(),
                z,
                context.startTick() + index * context.tickStep(),
                context.directionX(),
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    /**
     * Uses the same circle layout as generateCircle, but each step's X/Z direction points outward
     * along its own angle.
     */
    static List<FireworkShowStep> generateRadialBurstRing(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        for (int index = 0; index < context.count(); index++) {
            double angle = (Math.PI * 2.0 * index) / Math.max(1, context.count());
            int x = context.baseX() + (int) Math.round(Math.cos(angle) * context.radius());
            int z = context.baseZ() + (int) Math.round(Math.sin(angle) * context.radius());
            // The outward tilt has a magnitude of at least 0.2. With spread 0, the step at angle 0
            // gets dirX 0.2 and dirZ 0.
            double dirX = Math.cos(angle) * Math.max(0.2, context.spread());
            double dirZ = Math.sin(angle) * Math.max(0.2, context.spread());
            steps.add(context.createStep(
                x,
                context.baseY(),
                z,
                context.startTick() + index * context.tickStep(),
                dirX,
                context.directionY(),
                dirZ
            ));
        }
        return steps;
    }

    /**
     * Traces the parametric heart curve x = 16·sin³t, z = 13cos t − 5cos 2t − 2cos 3t − cos 4t,
     * with t evenly spaced over one turn.
     */
    static List<FireworkShowStep> generateHeart(PatternContext context) {
        List<FireworkShowStep> steps = new ArrayList<>();
        for (int index = 0; index < context.count(); index++) {
            double t = (Math.PI * 2.0 * index) / Math.max(1, context.count());
            // A radius of 16 or less keeps the curve's native size of about 32 blocks across.
            // Larger radii scale it up proportionally.
            double scale = Math.max(1.0, context.radius() / 16.0);
            double hx = 16.0 * Math.pow(Math.sin(t), 3.0);
            double hz = 13.0 * Math.cos(t)
                - 5.0 * Math.cos(2.0 * t)
                - 2.0 * Math.cos(3.0 * t)
                - Math.cos(4.0 * t);
            int x = context.baseX() + (int) Math.round(hx * scale);
            // z is subtracted, so the deep tip (hz = −17 at t = π) lands at baseZ+17 and the notch
            // (hz = 5 at t = 0) lands at baseZ−5.
            int z = context.baseZ() - (int) Math.round(hz * scale);
            steps.add(context.createStep(
                x,
                context.baseY(),
                z,
                context.startTick() + index * context.tickStep(),
                context.directionX(),
                context.directionY(),
                context.directionZ()
            ));
        }
        return steps;
    }

    /**
     * Each constant carries a display label, returned by label().
     */
    enum PatternType {
        LINE("Line"),
        CIRCLE("Circle"),
        FAN("Fan"),
        SPIRAL("Spiral"),
        WAVE("Wave"),
        GRID("Grid"),
        MIRROR("Mirror"),
        CHASE("Chase"),
        RADIAL("Radial"),
        HEART("Heart");

        private final String label;

        PatternType(String label) {
            this.label = label;
        }

        String label() {
            return this.label;
        }
    }

    /**
     * Holds the parameters shared by every pattern. Each layout reads only the fields it needs.
     */
    record PatternContext(
        String cueId,
        int baseX,
        int baseY,
        int baseZ,
        int startTick,
        int count,
        int spacing,
        int radius,
        int tickStep,
        double spread,
        FireworkExplosionShape shape,
        List<Integer> colors,
        List<Integer> fadeColors,
        int burstCount,
        int flight,
        boolean trail,
        boolean twinkle,
        double directionX,
        double directionY,
        double directionZ
    ) {
        /**
         * Position, tick and direction come from the caller. Cue id, shape, colors, burst count,
         * flight, trail and twinkle are taken from the record unchanged.
         */
        FireworkShowStep createStep(int x, int y, int z, int tick, double dirX, double dirY, double dirZ) {
            return new FireworkShowStep(
                this.cueId,
                tick,
                x,
                y,
                z,
                "",
                this.shape,
                this.colors,
                this.fadeColors,
                this.burstCount,
                this.flight,
                this.trail,
                this.twinkle,
                dirX,
                dirY,
                dirZ,
                ""
            );
        }
    }
}
