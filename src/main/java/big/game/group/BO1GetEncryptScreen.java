/*
 * Builds a screen with a text input, a Convert button and an output label; pressing the button
 * passes the typed text to Utils.MD5 and shows the returned string in the label. Each press
 * replaces the label text, so only the latest result is kept.
 */
package big.game.group;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CTextArea;

public class BO1GetEncryptScreen extends BO1Screen {

		CTextArea ctaInput;
		CCLabel labelOutput;
		public BO1GetEncryptScreen() {

			CCLabel labelTitle = CCLabel.makeLabel("", "Arial-BoldMT", 14);
			labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 1));
			labelTitle.setPosition(CGPoint.ccp(240, 300));
			labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
			addChild(labelTitle);
			{

				ctaInput = new CTextArea("ArialMT", 360);
				ctaInput.setEmoParse(false);
				ctaInput.setAnchorPoint(CGPoint.ccp(0, 1));
				ctaInput.setPosition(CGPoint.ccp(50, 200));
				addChild(ctaInput);

			}
			
			{
				CButton cbt_convert = new CButton("bt.png", 1);
				cbt_convert.setAnchorPoint(CGPoint.ccp(0.5f, 0));
				cbt_convert.setPosition(CGPoint.ccp(200, 150));
				cbt_convert.setTitle("Convert", "Arial-BoldMT", 15,
						ccColor3B.ccc3(255, 255, 255));
				// The button calls back by method name, so renaming onBtConvertClick without
				// changing this string breaks the button.
				cbt_convert.setClickTarget(this, "onBtConvertClick");
				addChild(cbt_convert);
				
			}
			// MD5
			labelOutput = CCLabel.makeLabel("", "Arial-BoldMT", 14);
			labelOutput.setAnchorPoint(CGPoint.ccp(0, 0));
			labelOutput.setPosition(CGPoint.ccp(50, 100));
			labelOutput.setColor(ccColor3B.ccc3(255, 255, 255));
			addChild(labelOutput);

			labelTitle.setString("Convert MD5");

			setContentSize(ContextB1.MAINSCENE_WITH, ContextB1.MAINSCENE_HEIGHT);
		}

		public void onBtConvertClick(Object sender){
			String textEncrypt = ctaInput.getText();
			{
				// Empty input skips the conversion, so the label keeps whatever result it showed
				// before.
				if (textEncrypt.length() > 0) {
					String result = Utils.MD5(textEncrypt);
					labelOutput.setString(result);
				}
			}

		}
		
		@Override
		public void onEnter() {
			super.onEnter();
		}

	}
