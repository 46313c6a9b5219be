/*
 * Builds the measurement tab: a column of buttons that open JFreeChart windows, a fixed or dynamic
 * record-length choice with a slider, and record and stop controls. setNode creates the chart
 * windows from a DeviceNode's live TimeSeries. The small listener classes call back into this
 * panel's package-private fields and static open and clear methods. RecordListener starts logging
 * in UpsController and swaps the record and stop buttons, and onRecordingStopped reverses that
 * swap. clear hides the current windows before another node is shown, and each view button reads
 * its chart field only when clicked.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

import Venus.UpsController;
import app.ui.MonitorFrame;
import app.ui.window.WindowUtils;

public final class MeasurementPanel extends JPanel
{
	  /**
	   * Chart windows, read when a view button is clicked; setNode builds them from a node's
	   * series.
	   */
	  ChartFrame inVoltageChart;
	  /**
	   * The remaining windows for a critical node, all assigned together by setNode; they stay
	   * null until a critical node has been set.
	   */
	  ChartFrame inFreqChart;
	  ChartFrame outVoltageChart;
	  ChartFrame outFreqChart;
	  ChartFrame bypassVoltageChart;
	  ChartFrame bypassFreqChart;
	  /**
	   * Assigned for both node kinds: from three load series on a critical node, or from the
	   * node's lineSeries array on an outlet unit.
	   */
	  ChartFrame loadChart;
	  ChartFrame batteryVoltageChart;
	  
	  /**
	   * The view and clear buttons below are created unlabeled; the constructor sets their text,
	   * listener and absolute bounds.
	   */
	  private JButton clearButton;
	  private JButton  batteryVoltageButton;
	  private JButton  loadButton;
	  private JButton  bypassFreqButton;
	  private JButton  bypassVoltageButton;
	  private JButton  outFreqButton;
	  private JButton  outVoltageButton;
	  private JButton  inFreqButton;
	  private JButton  inVoltageButton;
	  /**
	   * Disabled from construction until RecordListener starts a recording, and disabled again by
	   * onRecordingStopped.
	   */
	  JButton stopButton;
	  JButton recordButton;
	  /**
	   * Handed to UpsController.toggleLogging when a recording starts; clear empties its text.
	   */
	  JLabel statusLabel;
	  /**
	   * Ranges from 10 to 100 in ticks of 10, and is enabled only while the fixed-range radio is
	   * selected.
	   */
	  public JSlider rangeSlider;
	  private ButtonGroup rangeGroup; 
	  public  JRadioButton rangeFixRadio;
	  private JRadioButton rangeDynRadio;
	  /**
	   * The node whose charts were last built; setNode compares against it by identity to skip
	   * rebuilding.
	   */
	  private DeviceNode chartNode;

	public MeasurementPanel()
	{
		super();
		rangeGroup = new ButtonGroup();
		inVoltageButton = new JButton();
		inFreqButton = new JButton();
		outVoltageButton = new JButton();
		outFreqButton = new JButton();
		bypassVoltageButton = new JButton();
		bypassFreqButton = new JButton();
		loadButton = new JButton();
		batteryVoltageButton = new JButton();
		clearButton = new JButton();
		
		// One bundle lookup serves every label set in the constructor.
		ResourceBundle rb = ResourceBundle.getBundle("i18n/ManagerBundle");
		
		stopButton = new JButton(rb.getString("stop"));
		rangeDynRadio = new JRadioButton();
		rangeFixRadio = new JRadioButton();
		recordButton = new JButton(rb.getString("record"));
		rangeSlider = new JSlider();
		statusLabel = new JLabel();
		JPanel viewNodePanel = new JPanel();
		// With a null layout, nothing is placed automatically, so every child below needs its own
		// setBounds call or it stays at zero size.
		viewNodePanel.setLayout(null);
		
		viewNodePanel.setBorder(new TitledBorder(rb.getString("view")));
		viewNodePanel.setBounds(20, 30, 160, 390);
		setLayout(null);
		add(viewNodePanel);
		
		inVoltageButton.setText(rb.getString("involt"));
		// Every view button gets its own listener object that holds this panel, so the listeners
		// can reach the package-private chart fields.
		inVoltageButton.addActionListener(new InVoltageChartListener(this));
		viewNodePanel.add(inVoltageButton);
		inVoltageButton.setBounds(10, 30, 140, 26);

		inFreqButton.setText(rb.getString("infreq"));
		inFreqButton.addActionListener(new InFreqChartListener(this));
		viewNodePanel.add(inFreqButton);
		inFreqButton.setBounds(10, 70, 140, 26);

		outVoltageButton.setText(rb.getString("outvolt"));
		outVoltageButton.addActionListener(new OutVoltageChartListener(this));
		viewNodePanel.add(outVoltageButton);
		outVoltageButton.setBounds(10, 110, 140, 26);

		outFreqButton.setText(rb.getString("outfreq"));
		outFreqButton.addActionListener(new OutFreqChartListener(this));
		viewNodePanel.add(outFreqButton);
		outFreqButton.setBounds(10, 150, 140, 26);

		bypassVoltageButton.setText(rb.getString("bypvolt"));
		bypassVoltageButton.addActionListener(new BypassVoltageChartListener(this));
		viewNodePanel.add(bypassVoltageButton);
		bypassVoltageButton.setBounds(10, 190, 140, 26);

		bypassFreqButton.setText(rb.getString("bypfreq"));
		bypassFreqButton.addActionListener(new BypassFreqChartListener(this));
		viewNodePanel.add(bypassFreqButton);
		bypassFreqButton.setBounds(10, 230, 140, 26);

		loadButton.setText(rb.getString("Load"));
		loadButton.addActionListener(new LoadChartListener(this));
		viewNodePanel.add(loadButton);
		loadButton.setBounds(10, 270, 140, 26);

		batteryVoltageButton.setText(rb.getString("batvolt"));
		batteryVoltageButton.addActionListener(new BatteryVoltageChartListener(this));
		viewNodePanel.add(batteryVoltageButton);
		batteryVoltageButton.setBounds(10, 310, 140, 26);

		clearButton.setText(rb.getString("clear"));
		clearButton.addActionListener(new ClearChartsListener(this));
		viewNodePanel.add(clearButton);
		clearButton.setBounds(10, 350, 140, 26);

		JPanel intervalNodePanel;
		(intervalNodePanel = new JPanel()).setLayout(null);
		intervalNodePanel.setBorder(new TitledBorder(rb.getString("recordlength")));
		intervalNodePanel.setBounds(200, 30, 330, 200);
		add(intervalNodePanel);

		rangeDynRadio.setText(rb.getString("rangeDyn"));
		// The ButtonGroup makes the two radios mutually exclusive, so exactly one of them is
		// selected once the fixed one is preselected.
		rangeGroup.add(rangeDynRadio);
		intervalNodePanel.add(rangeDynRadio);
		rangeDynRadio.setBounds(10, 30, 200, 24);
		rangeDynRadio.addActionListener(new RangeDynListener(this));

		rangeFixRadio.setText(rb.getString("rangeFix"));
		// Fixed is the starting choice, so the updateRangeSlider call at the end of the
		// constructor leaves the slider enabled.
		rangeFixRadio.setSelected(true);
		rangeGroup.add(rangeFixRadio);
		rangeFixRadio.addActionListener(new RangeFixListener(this));
		intervalNodePanel.add(rangeFixRadio);
		rangeFixRadio.setBounds(10, 70, 204, 24);

		// The maximum is set before the minimum, so the default range stays valid after each call;
		// the result is 10 to 100.
		rangeSlider.setMaximum(100);
		rangeSlider.setMinimum(10);
		rangeSlider.setMajorTickSpacing(10);
		rangeSlider.setPaintTicks(true);
		rangeSlider.setPaintLabels(true);
		// Snapping to the 10-step ticks starting at the minimum limits the value to 10, 20, and so
		// on up to 100.
		rangeSlider.setSnapToTicks(true);
		intervalNodePanel.add(rangeSlider);
		rangeSlider.setBounds(10, 110, 304, 50);

		JPanel saveNodePanel;
		(saveNodePanel = new JPanel()).setLayout(null);
		saveNodePanel.setBorder(new TitledBorder(rb.getString("filesave")));
		saveNodePanel.setBounds(200, 250, 330, 170);
		add(saveNodePanel);

		statusLabel.setBounds(130, 30, 150, 30);
		saveNodePanel.add(statusLabel);

		// The icon path is built from MonitorFrame.iconTheme and resolved relative to
		// UpsController's package, so each theme needs its own Rec24.png.
		recordButton.setIcon(new ImageIcon(UpsController.class.getResource("img/" + MonitorFrame.iconTheme + "/Rec24.png")));
		recordButton.addActionListener(new RecordListener(this));
		saveNodePanel.add(recordButton);
		recordButton.setBounds(10, 30, 100, 30);
		
		stopButton.setIcon(new ImageIcon(UpsController.class.getResource("img/" + MonitorFrame.iconTheme + "/Stop24.png")));
		stopButton.addActionListener(new StopConfirmListener(this));
		stopButton.setEnabled(false);
		saveNodePanel.add(stopButton);
		stopButton.setBounds(10, 110, 100, 30);
		// Runs last so the slider matches the radio state that was just set.
		updateRangeSlider();
	}
    
	/**
	 * Tells UpsController to stop logging and restores the idle button state; this is the inverse
	 * of RecordListener's enable and disable pair.
	 */
	public final void onRecordingStopped()
	{
		UpsController.toggleLogging(false, null, 0, false);
		recordButton.setEnabled(true);
		stopButton.setEnabled(false);
		
	}

	/**
	 * Repeatedly deletes the item range from index 0 to 0, removing one item per call, until the
	 * series is empty; an already empty series is left untouched.
	 */
	private static void clearSeries(TimeSeries series) {
		while (series.getItemCount() > 0)
			series.delete(0, 0);
	}

	/**
	 * Called from the constructor and from both radio listeners, so the slider follows whichever
	 * radio is selected.
	 */
	final void updateRangeSlider() {
		rangeSlider.setEnabled(rangeFixRadio.isSelected());
	}

	/**
	 * Passing true disables these six buttons and passing false enables them. They are the charts
	 * setNode builds only for a critical node, and the input-voltage, load and clear buttons are
	 * not touched here.
	 */
	public final void setButtonsEnabled(boolean paramBoolean) {
		if (paramBoolean) {
			inFreqButton.setEnabled(false);
			outVoltageButton.setEnabled(false);
			outFreqButton.setEnabled(false);
			bypassVoltageButton.setEnabled(false);
			bypassFreqButton.setEnabled(false);
			batteryVoltageButton.setEnabled(false);
		} else {
			inFreqButton.setEnabled(true);
			outVoltageButton.setEnabled(true);
			outFreqButton.setEnabled(true);
			bypassVoltageButton.setEnabled(true);
			bypassFreqButton.setEnabled(true);
			batteryVoltageButton.setEnabled(true);
		}
	}

	/** Shows the given chart if the current user may view charts, otherwise reports the missing permission. */
	private static void openChart(MeasurementPanel panel, ChartFrame chart) {
		// Uses the same popupOn check and dialog as InVoltageChartListener.
		if (ManagerUI.currentUser.popupOn) {
			chart.pack();
			WindowUtils.center(chart, 400, 200);
			chart.setVisible(true);
			return;
		}
		JOptionPane.showMessageDialog(panel, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"),
				"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Each wrapper reads its chart field when called, so a click shows whatever window setNode
	 * last assigned.
	 */
	static void openInFreqChart(MeasurementPanel panel, ActionEvent event) {
		openChart(panel, panel.inFreqChart);
	}

	static void openOutVoltageChart(MeasurementPanel panel, ActionEvent event) {
		openChart(panel, panel.outVoltageChart);
	}

	static void openOutFreqChart(MeasurementPanel panel, ActionEvent event) {
		openChart(panel, panel.outFreqChart);
	}

	static void openBypassVoltageChart(MeasurementPanel panel, ActionEvent event) {
		openChart(panel, panel.bypassVoltageChart);
	}

	static void openBypassFreqChart(MeasurementPanel panel, ActionEvent event) {
		openChart(panel, panel.bypassFreqChart);
	}

	static void openLoadChart(MeasurementPanel panel, ActionEvent event) {
		openChart(panel, panel.loadChart);
	}

	static void openBatteryVoltageChart(MeasurementPanel panel, ActionEvent event) {
		openChart(panel, panel.batteryVoltageChart);
	}

	/** Removes all recorded values from every series of the selected node. */
	static void clearAllSeries(MeasurementPanel panel) {
		// The chart datasets hold these same TimeSeries objects, so emptying them also empties any
		// open chart. The selected node is looked up again for each series.
		clearSeries(UpsController.getSelectedNode().lineASeries);
		clearSeries(UpsController.getSelectedNode().lineBSeries);
		// Clears each outlet line's series, however many the node keeps.
		for (int i = 0; i < UpsController.getSelectedNode().lineSeries.length; i++) {
			clearSeries(UpsController.getSelectedNode().lineSeries[i]);
		}
		clearSeries(UpsController.getSelectedNode().inVoltageSeries1);
		clearSeries(UpsController.getSelectedNode().inVoltageSeries2);
		clearSeries(UpsController.getSelectedNode().inVoltageSeries3);
		clearSeries(UpsController.getSelectedNode().inFreqSeries);
		clearSeries(UpsController.getSelectedNode().outVoltageSeries1);
		clearSeries(UpsController.getSelectedNode().outVoltageSeries2);
		clearSeries(UpsController.getSelectedNode().outVoltageSeries3);
		clearSeries(UpsController.getSelectedNode().outFreqSeries);
		clearSeries(UpsController.getSelectedNode().bypassVoltageSeries1);
		clearSeries(UpsController.getSelectedNode().bypassVoltageSeries2);
		clearSeries(UpsController.getSelectedNode().bypassVoltageSeries3);
		clearSeries(UpsController.getSelectedNode().bypassFreqSeries);
		clearSeries(UpsController.getSelectedNode().loadSeries1);
		clearSeries(UpsController.getSelectedNode().loadSeries2);
		clearSeries(UpsController.getSelectedNode().loadSeries3);
		clearSeries(UpsController.getSelectedNode().batteryVoltageSeries);
	}

	/**
	 * Builds the chart windows from the series of the node the window shows, once per node: a
	 * UPS's eight measurements, or an outlet unit's line A/B voltages and its eight line loads.
	 */
	public final void setNode(DeviceNode node) {
		// Returning early for the same node keeps its existing windows and their visibility.
		if (node == chartNode) return;
		chartNode = node;
		ResourceBundle rb = ResourceBundle.getBundle("i18n/ManagerBundle");
		// A non-critical node gets only the input-voltage chart, built from lines A and B, and the
		// load chart, built from every entry of lineSeries; the other six fields keep their
		// previous values.
		if (!node.isCritical()) {
			inVoltageChart = chartOf(rb.getString("involt"), rb.getString("volt"), new TimeSeries[] { node.lineASeries, node.lineBSeries });
			loadChart = chartOf(rb.getString("Load"), "%", node.lineSeries);
			return;
		}
		// Each phase's series becomes one line in a shared chart, so a three-phase reading shows
		// three lines.
		inVoltageChart = chartOf(rb.getString("involt"), rb.getString("volt"), new TimeSeries[] { node.inVoltageSeries1, node.inVoltageSeries2, node.inVoltageSeries3 });
		inFreqChart = chartOf(rb.getString("infreq"), rb.getString("hertz"), new TimeSeries[] { node.inFreqSeries });
		outVoltageChart = chartOf(rb.getString("outvolt"), rb.getString("volt"), new TimeSeries[] { node.outVoltageSeries1, node.outVoltageSeries2, node.outVoltageSeries3 });
		outFreqChart = chartOf(rb.getString("outfreq"), rb.getString("hertz"), new TimeSeries[] { node.outFreqSeries });
		bypassVoltageChart = chartOf(rb.getString("bypvolt"), rb.getString("volt"), new TimeSeries[] { node.bypassVoltageSeries1, node.bypassVoltageSeries2, node.bypassVoltageSeries3 });
		bypassFreqChart = chartOf(rb.getString("bypfreq"), rb.getString("hertz"), new TimeSeries[] { node.bypassFreqSeries });
		// The load axis is labelled with a literal percent sign instead of a bundle string.
		loadChart = chartOf(rb.getString("Load"), "%", new TimeSeries[] { node.loadSeries1, node.loadSeries2, node.loadSeries3 });
		batteryVoltageChart = chartOf(rb.getString("batvolt"), rb.getString("volt"), new TimeSeries[] { node.batteryVoltageSeries });
	}

	/** A time chart of the series, which follows them as the polls add values. */
	private static ChartFrame chartOf(String title, String unit, TimeSeries[] series) {
		// A new collection is made for each chart but holds the node's own series, so values the
		// polls add later appear in the chart.
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		for (int i = 0; i < series.length; i++)
			dataset.addSeries(series[i]);
		// The arguments give an empty time-axis label, the unit as the value-axis label, a legend
		// and tooltips, and no URLs.
		return new ChartFrame(title, ChartFactory.createTimeSeriesChart(title, "", unit, dataset, true, true, false));
	}

	/**
	 * Resets the panel for a newly selected node: a running recording is stopped (the tree asks
	 * first) and the old node's chart windows are closed. The old node's series are kept;
	 * clearAllSeries is what erases them.
	 */
	public final void clear() {
		// This runs even when no recording is active, so toggleLogging(false, …) is called on
		// every node change.
		onRecordingStopped();
		statusLabel.setText("");
		// The array is built from the current field values, so charts never built are null here
		// and are skipped below.
		ChartFrame[] charts = { inVoltageChart, inFreqChart, outVoltageChart, outFreqChart,
				bypassVoltageChart, bypassFreqChart, loadChart, batteryVoltageChart };
		for (int i = 0; i < charts.length; i++) {
			if (charts[i] != null) charts[i].setVisible(false);
		}
	}
	
}
